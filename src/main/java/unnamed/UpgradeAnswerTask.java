/*
 * Asks the user to confirm the upgrade text from FileShareMidlet2, then enqueues a request to its
 * update URL with answer=1 if confirmed or answer=0 otherwise.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class UpgradeAnswerTask implements Runnable {

	UpgradeAnswerTask(MainController owner) {
		// do nothing
	}

	public final void run() {
		final boolean ok = AlertDialog.confirm("Upgrade", FileShareMidlet2.updateText, "OK", "CANCEL");
		RequestQueue.getInstance().enqueue(new StringBuffer(String.valueOf(FileShareMidlet2.updateUrl)).append("&answer=").append(ok ? "1" : "0").toString(), null, null);
	}
}
