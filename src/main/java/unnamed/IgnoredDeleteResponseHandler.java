/*
 * Discards both the reply data and any error from a delete request.
 */
package unnamed;

final class IgnoredDeleteResponseHandler implements DownloadListener{

    IgnoredDeleteResponseHandler(DeleteFileAction action) {
    
    }

    public final void onData(final byte[] data) {
    }
    public final void onError(final String reason) {
    }
}
