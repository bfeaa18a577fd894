package unnamed;

final class DeferredNavigationListener implements ActionListener
{
	private final AlertDialog	view;
	private final Container target;
	
	DeferredNavigationListener( DialogPoller dialogManager, AlertDialog view, Container target )
	{
		this.view = view;
		this.target = target;
	}

	public final void actionPerformed( final Event event )
	{
		// Closes the dialog first, then notifies the controller and runs the target's command with
		// a fresh event.
		view.close();
		final Command2 command = ( Command2 )target.getCommand();
		final Event smallevent = new Event( command );
		MainController.getInstance().onCommand( smallevent );
		command.execute( smallevent );
	}
}
