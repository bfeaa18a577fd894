/*
 * Discards both the reply data and any error from an email request.
 */
package unnamed;

final class IgnoredEmailResponseHandler implements DownloadListener{

    IgnoredEmailResponseHandler(SendEmailAction action) {
    
    }
    public final void onError(final String reason) {
    }

    public final void onData(final byte[] data) {
    }
}
