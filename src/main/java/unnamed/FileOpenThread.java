/*
 * Opens a file on a background thread. It picks a handler from the extension's type (4 when the
 * extension is not registered) and passes it the entry's name and path. When showBack is set, it
 * swaps in Back, Previous and Next commands, where Back returns to the screen that was current at
 * that moment. Any Throwable resumes rendering and shows a six-second info alert.
 */
package unnamed;

import com.cyravio.fileshare.HandlerRegistry;

/**
 * A background thread to asynchronously open a file.
 *
 */
final class FileOpenThread extends Thread
{
	private FileBrowser			browser;
	private final FileEntry						entry;
	private final boolean showBack;

	FileOpenThread( FileBrowser browser, final FileEntry entry, final boolean showBack )
	{
		this.browser = browser;
		this.entry = entry;
		this.showBack = showBack;
	}

	public final void run()
	{
		try
		{
			final FileHandler viewer = HandlerRegistry.createHandler( MimeTypes.lookup( entry.getExtension() ) );
			viewer.put( entry.name, entry.path );
			Log.log( "Finished Load" );
			if( !showBack )
			{
				// Without showBack, the handler's commands are left as they are.
				return;
			}
			final Screen current = AppContext.getInstance().getCurrent();
			viewer.swapCommands( new BackCommand( this, "Back", current ),
				FileBrowser.getPreviousCommand(browser), FileBrowser.getNextCommand(browser) );
		}
		catch( final Throwable t )
		{
			// Rendering resumes before the alert is shown.
			MainController.getInstance().resumeRender();
			AlertDialog.show( "Info", "could not open the requested file", null, null,
				4, null, 6000L,
				SlideTransition.createLinear( 1, true, 1000 ) );
			return;
		}
	}
}
