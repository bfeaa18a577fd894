/*
 * Runs the command selected in the target list by wrapping it in a new event. The main controller
 * handles that event first, then the command itself. The selected item must be a ScreenCommand, or
 * the cast fails.
 */
package unnamed;

final class DeferredCommand extends ScreenCommand
{
	private final ItemList	target;

	DeferredCommand( DialogPoller dialogManager, final String label, final ItemList target )
	{
		super( label );
		this.target = target;
	}
	
	public final void onAction( final Event event )
	{
		final ScreenCommand command = ( ScreenCommand )target.getSelectedItem();
		final Event smallevent = new Event( command );
		MainController.getInstance().onAction( smallevent );
		command.onAction( smallevent );
	}
}
