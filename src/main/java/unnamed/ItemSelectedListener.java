/*
 * Inserts the clicked button's label into the text field and then disposes the current screen,
 * which must be an AlertDialog for the cast to succeed.
 */
package unnamed;

final class ItemSelectedListener implements ActionListener
{
	private T9TextField	view;

	ItemSelectedListener( T9TextField view )
	{
		this.view = view;
	}

	public final void onAction( final Event event )
	{
		final String item = ( ( Button )event.getValue() ).getText();
		view.insertText( item );
		((AlertDialog) AppContext.getInstance().getCurrent()).dispose();
	}
}
