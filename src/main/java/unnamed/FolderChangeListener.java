package unnamed;

/**
 * Lists the file browser's folder again, sorted by the entry chosen in the combo box.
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

	public final void onAction( final Event event )
	{
		// The entry's position is the sort mode; the folder shown is listed again in that order.
		FileBrowser.setSortMode( browser, folder.getSelectedIndex() );
		FileBrowser.navigateTo( browser, browser.currentDir.info.path );
	}
}
