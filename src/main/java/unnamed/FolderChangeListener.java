package unnamed;

/**
 * Navigates the file browser to the folder chosen in the combo box.
 */
final class FolderChangeListener implements ActionListener
{
	private FileBrowser		browser;
	private final ComboBox	folder;

	FolderChangeListener( FileBrowser browser, ComboBox folder )
	{
		this.browser = browser;
		this.folder = folder;
	}

	public final void actionPerformed( final Event event )
	{
		FileBrowser.navigateTo( browser, folder.getSelectedValue() );
		// Back and up are refreshed after navigating so they match the new current folder.
		browser.updateBackCommand( browser.currentDir );
		browser.updateUpCommand( browser.currentDir );
	}
}
