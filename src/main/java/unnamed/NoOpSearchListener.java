/*
 * Download listener that ignores every error and data callback and keeps no screen.
 */
package unnamed;

final class NoOpSearchListener implements DownloadListener{

	NoOpSearchListener(SearchScreen layer){
		
	}
	
	public final void onError(String errorMessage) {
		
	}


	public final void onData(byte[] data) {
		
	}

}
