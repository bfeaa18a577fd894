/*
 * Callbacks through which a request reports its outcome: a failure reason or the received body
 * bytes.
 */
package unnamed;

public interface DownloadListener {
	void onError(String reason);

	void onData(byte[] data);
}
