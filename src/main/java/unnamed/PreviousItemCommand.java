package unnamed;

final class PreviousItemCommand extends ScreenCommand
{
	private FileBrowser	browser;

	PreviousItemCommand( FileBrowser browser, final String name )
	{
		super( name );
		this.browser = browser;
	}

	public final void onAction( final Event event )
	{
		// Rows sit one above their children index while a folder with a parent (a ".." row) is
		// current.
		final int firstChildRow = browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0;
		int match = MimeTypes.lookup( browser.children[browser.fileList.getSelectedIndex() - firstChildRow].info.getExtension() );
		int idx;
		// Steps back, wrapping from the first child row to the last row. The starting entry
		// matches, so the loop always ends.
		do
		{
			idx = browser.fileList.getSelectedIndex() - 1;
			if( idx < firstChildRow )
			{
				// Wrap to last element
				idx = browser.fileList.getItemCount() - 1;
			}
			browser.fileList.setSelectedIndex( idx, false );
		}
		while( match != MimeTypes.lookup( browser.children[idx - firstChildRow].info.getExtension() ) );
		FileBrowser.startOpenTask( browser, browser.children[idx - firstChildRow].info, false );
	}
}
