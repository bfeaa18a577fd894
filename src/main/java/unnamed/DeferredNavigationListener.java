/*
 * Disposes the dialog first, then sends the list's selected ScreenCommand, wrapped in a new event,
 * to the main controller and then to the command itself.
 */
package unnamed;

final class DeferredNavigationListener implements ActionListener
{
	private final AlertDialog	view;
	private final ItemList target;
	
	DeferredNavigationListener( DialogPoller dialogManager, AlertDialog view, ItemList target )
	{
		this.view = view;
		this.target = target;
	}

	public final void onAction( final Event event )
	{
		view.dispose();
		final ScreenCommand command = ( ScreenCommand )target.getSelectedItem();
		final Event smallevent = new Event( command );
		MainController.getInstance().onAction( smallevent );
		command.onAction( smallevent );
	}
}
