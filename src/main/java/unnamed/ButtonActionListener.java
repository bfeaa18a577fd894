/*
 * On any action, disposes the form holding the button's parent, cast to AlertDialog; the
 * controller is not kept.
 */
package unnamed;

final class ButtonActionListener implements ActionListener {
	
	private final Button button;

	ButtonActionListener(MainController controller, Button button) {
		this.button = button;
	}

	public final void onAction(Event event) {
		AlertDialog dialog = (AlertDialog) button.getParent().getForm();
		dialog.dispose();

	}

}
