/*
 * List of the browser's folder rows whose dismiss action opens the parent folder, a subfolder or a
 * file. When the current folder has a parent, row 0 is the parent entry and every later row sits
 * one above its index in the children array.
 */
package unnamed;

final class FileItemList extends ItemList
{
	private FileBrowser	browser;

	FileItemList( FileBrowser browser )
	{
		this.browser = browser;
	}

	public final void onDismiss()
	{
		// The parent entry applies only when both currentDir and its parent exist; otherwise row 0
		// is a real child.
		if( browser.fileList.getSelectedIndex() == 0 && browser.currentDir != null && browser.currentDir.parent != null )
		{
			// First row is the parent folder entry
			browser.openPath( browser.currentDir.parent == null ?
				null : browser.currentDir.parent.info.path );
		}
		else
		{
			// Example: with a parent entry, row 3 maps to children[2]; without one, row 3 maps to
			// children[3].
			if( browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].info.isDirectory )
			{
				// Open folder selected:
				browser.openPath( browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].info.path );
			}
			else
			{
				// Open file selected:
				FileBrowser.startOpenTask( browser, browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].info, true );
			}
		}
	}

	/**
	 * Rows are always selectable.
	 */
	public final boolean isSelectable()
	{
		return true;
	}
}
