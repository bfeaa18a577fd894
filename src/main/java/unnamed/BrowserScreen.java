/*
 * A list screen without soft keys. Its root list gets a ListListener that handles both item events
 * and actions, and the root itself is made non-focusable. buildSelection resets that listener
 * first, then exposes the Selection through the static getSelection accessor only while the
 * superclass builds the menu item. The static accessors let other classes read and set the list
 * root and read the selection.
 */
package unnamed;

import java.util.Vector;

final class BrowserScreen extends ListBase {

	private ListNode listRoot;
	private Selection selection;
	private ListListener listener = null;

	public BrowserScreen(MainController controller, String title) {
		super(title);
		setSoftKeys(null, null);
		setCallback(new BrowserRefresher(this));
	}

	protected final ListRoot buildRoot(Vector nodes) {

		ListRoot root = super.buildRoot(nodes);
		ListListener listener = new ListListener(this, root);

		root.setItemListener(listener);
		root.setActionable(listener);
		root.setFocusable(false);

		this.listener = listener;
		return root;
	}

	protected final MenuItem buildSelection(Selection selection) {

		// selection is only visible to the listener while the item is being built
		this.selection = selection;
		if (listener != null) {
			listener.reset();
		}
		MenuItem menuItem = super.buildSelection(selection);
		this.selection = null;

		return menuItem;
	}

	static ListNode getListRoot(BrowserScreen screen) {
		return screen.listRoot;
	}

	static Selection getSelection(BrowserScreen screen) {
		return screen.selection;
	}

	static void setListRoot(BrowserScreen screen, ListNode listRoot) {
		screen.listRoot = listRoot;
	}
}
