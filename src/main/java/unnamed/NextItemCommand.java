package unnamed;

final class NextItemCommand extends ScreenCommand
{
	private FileBrowser	browser;

	NextItemCommand( FileBrowser browser, final String name )
	{
		super( name );
		this.browser = browser;
	}

	public final void onAction( final Event event )
	{
		// When a folder with a parent is current, row 0 is "..", not a child entry, so the
		// children index is the row minus one.
		final int firstChildRow = browser.currentDir != null && browser.currentDir.parent != null ? 1 : 0;
		// Only entries with the same handler type as the selected one are stepped to.
		int match = MimeTypes.lookup( browser.children[browser.fileList.getSelectedIndex() - firstChildRow].info.getExtension() );
		int idx;
		// Wraps past the end. It stops at the starting entry at worst, since that entry always
		// matches.
		do
		{
			idx = browser.fileList.getSelectedIndex() + 1;
			if( idx == browser.fileList.getItemCount() )
			{
				// Wrap to first element
				idx = firstChildRow;
			}
			browser.fileList.setSelectedIndex( idx, false );
		}
		while( match != MimeTypes.lookup( browser.children[idx - firstChildRow].info.getExtension() ) );
		FileBrowser.startOpenTask( browser, browser.children[idx - firstChildRow].info, false );
	}
}
