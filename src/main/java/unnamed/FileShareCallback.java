/*
 * A directory listener that resumes rendering on the MainController singleton on either callback.
 * When entries load, it also passes the results, path, flags and paging values to showSearch. The
 * constructor ignores its thread argument.
 */
package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.SearchResult;

final class FileShareCallback implements DirectoryListener {

	FileShareCallback(PopularSearchThread thread) {
		// do nothing
	}

	public final void onEntriesLoaded(SearchResult[] files, String path, boolean[] visibility, boolean[] selection, int filter, int pageSize, int start) {
		MainController.getInstance().resumeRender();
		MainController.getInstance().showSearch("?f=11", files, path, visibility, selection, filter, pageSize, start);
	}

	public final void onRefresh() {
		MainController.getInstance().resumeRender();
	}
}
