package unnamed;

// Ignores the server's reply to the invite request.
final class EmptyCallback implements DownloadListener {

    EmptyCallback(SmsInviteAction owner) {
    }

    /**
     * Errors are dropped as well, so a failed invite request goes unreported.
     */
    public final void onError(String message) {
    }

    public final void onData(byte[] data) {
    }
}
