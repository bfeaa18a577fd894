package unnamed;

/**
 * Closes the dialog that holds the button, then shows the power users screen.
 */
final class MenuBackListener implements ActionListener
{
	private MainController		controller;
	private final Button	item;

	MenuBackListener( MainController controller, final Button item )
	{
		this.controller = controller;
		this.item = item;
	}

	/**
	 * The cast requires the button to sit inside an AlertDialog. The dialog closes before the power users screen is
	 * shown.
	 */
	public final void onAction( final Event event )
	{
		( ( AlertDialog )item.getParent().getForm() ).dispose();
		controller.showPowerUsers();
	}
}
