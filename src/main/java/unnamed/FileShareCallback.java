package unnamed;

import com.cyravio.fileshare.FileBrowserListener;
import com.cyravio.fileshare.FileEntry;

final class FileShareCallback implements FileBrowserListener {

	/**
	 * The thread argument is not kept.
	 */
	FileShareCallback(FileShareRequestThread thread) {
		// do nothing
	}

	public final void onFilesListed(FileEntry[] files, String path, boolean[] visibility, boolean[] selection, int startIndex, int endIndex) {
		MainController.getInstance().refreshCenter();
		// The center is refreshed before results are shown under the same "?f=11" query used for
		// the request.
		MainController.getInstance().showSearch("?f=11", files, path, visibility, selection, startIndex, endIndex);
	}

	public final void onRefresh() {
		MainController.getInstance().refreshCenter();
	}
}
