package unnamed;

final class DeferredCommand extends Command2
{
	private final Container	target;

	DeferredCommand( DialogPoller dialogManager, final String label, final Container target )
	{
		super( label );
		this.target = target;
	}
	
	/**
	 * Runs the target's command with a fresh event, after first notifying the main controller.
	 */
	public final void execute( final Event event )
	{
		final Command2 command = ( Command2 )target.getCommand();
		final Event smallevent = new Event( command );
		MainController.getInstance().onCommand( smallevent );
		command.execute( smallevent );
	}
}
