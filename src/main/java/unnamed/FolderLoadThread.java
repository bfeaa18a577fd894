package unnamed;

/**
 * Background thread that navigates the file browser to a new path.
 * @see FileBrowser#navigateTo(FileBrowser, String)
 */
final class FolderLoadThread extends Thread
{
	private FileBrowser			browser;
	private final String						path;

	FolderLoadThread( FileBrowser browser, final String path )
	{
		this.browser = browser;
		this.path = path;
	}

	/**
	 * Navigates off the caller's thread. Back and up commands are not refreshed here.
	 */
	public final void run()
	{
		FileBrowser.navigateTo( browser, path );
	}
}
