package unnamed;

final class OpenSelectedCommand extends Container
{
	private FileBrowser	browser;

	OpenSelectedCommand( FileBrowser browser )
	{
		this.browser = browser;
	}

	public final void activate()
	{
		// Row 0 is the parent entry only when the current folder has a parent. Otherwise rows map
		// straight onto children.
		if( browser.fileList.getSelectedIndex() == 0 && browser.currentDir != null && browser.currentDir.parent != null )
		{
			// First row is the parent folder entry
			browser.openPath( browser.currentDir.parent == null ?
				null : browser.currentDir.parent.entry.name );
		}
		else
		{
			// Folders are navigated into. Files load on a background thread, and true makes it
			// display the file with a Back command.
			if( browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].entry.isFolder )
			{
				// Open folder selected:
				browser.openPath( browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].entry.name );
			}
			else
			{
				// Open file selected:
				FileBrowser.startOpenTask( browser, browser.children[browser.fileList.getSelectedIndex() - ( browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0 )].entry, true );
			}
		}
	}

	public final boolean isActivatable()
	{
		return true;
	}
}
