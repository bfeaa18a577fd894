/*
 * Drives one download entry through requests sent on the shared RequestQueue, acting as the
 * listener for their replies. In chunk mode (entry size 2) each reply body is appended to a file
 * opened through FileConnection, and chunkIndex and fileIndex advance until every file is written.
 * Otherwise the task polls: each reply carries a status text, a status code, a delay and the next
 * request code, and the task then stops, switches to chunk mode or schedules a ScheduledStartTask
 * on the timer. The stopped and pending flags, shared with start and the static accessors, drop
 * replies that arrive after a stop and keep a resume from starting a second run of requests.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class DownloadTask implements DownloadListener {
	/**
	 * Read once, when the class is initialised, so later changes to FileShareMidlet2.serverUrl are
	 * not seen here.
	 */
	private static String baseUrl = FileShareMidlet2.serverUrl;

	private Timer timer;
	/**
	 * Value sent as f= in poll mode; it starts at 16 and each poll reply replaces it with its last
	 * int.
	 */
	private int requestCode;
	/**
	 * Failures since start or since the last chunk written; the second one ends the download.
	 */
	private int retries;
	private boolean stopped;
	/**
	 * Set while a request of this task is on its way or its next one is scheduled, so that a
	 * resume does not start a second run of requests beside it.
	 */
	private boolean pending;

	private DownloadEntry info;
	private RequestQueue httpClient;

	private FileConnection fileConnection;

	private OutputStream outputStream;

	public DownloadTask(DownloadEntry entry) {
		info = entry;
		httpClient = RequestQueue.getInstance();
		stopped = false;
		requestCode = 16;
	}

	/**
	 * Must be set before a poll reply arrives, because onData schedules the next poll on this
	 * timer.
	 */
	public final void setTimer(Timer scheduler) {
		timer = scheduler;
	}

	private void sendRequest() {
		pending = true;
		String params;

		// Entries with fileCount -1 in size 2, or in size 1 with flags 100, send f=6. Its reply
		// goes to a DownloadResponseListener rather than to this task.
		if ((info.fileCount == -1 && info.size == 2) || (info.size == 1 && info.flags == 100 && info.fileCount == -1)) {
			params = new StringBuffer(String.valueOf(baseUrl)).append("?f=6").append("&fID=").append(info.path).append("&screenWidth=")
					.append(MainController.screenSize).toString();

			// Options are numbered from 1: selectedFlags {a, b} adds &opt1=a&opt2=b.
			for (int i = 0; i < info.selectedFlags.length; i++) {
				params = new StringBuffer(String.valueOf(params)).append("&opt").append(i + 1).append("=").append(info.selectedFlags[i]).toString();
			}

			params = new StringBuffer(String.valueOf(params)).append("&dlmovie=").append(Downloads.downloadMovie).toString();

			params = new StringBuffer(String.valueOf(params)).append("&networkType=").append(info.size).toString();

			params = new StringBuffer(String.valueOf(params)).append("&searchEngine=").append(info.sortOrder).toString();

			httpClient.enqueue(params, null, new DownloadResponseListener(this));
			return;
		}

		// Size 2 is chunk mode: fileIndex picks the file and chunkIndex the chunk within it.
		if (info.size == 2) {
			if (info.statusText.equals("")) {
				info.statusText = "Downloading";
			}

			// The chunk size sent here is the same BUFFER_SIZE that onData uses to count the
			// chunks of a file, so both sides agree on where each file ends.
			params = new StringBuffer(String.valueOf(baseUrl)).append("?f=2").append("&file_num=").append(info.fileNames[info.fileIndex])
					.append("&chunk_num=").append(info.chunkIndex).append("&global_chunk_size=").append(DownloadEntry.BUFFER_SIZE).append("&fID=")
					.append(info.path).toString();
			httpClient.enqueue(params, null, this);
		} else {
			// Poll request: f= carries the code from the last poll reply, or 16 on the first one.
			params = new StringBuffer(String.valueOf(baseUrl)).append("?f=").append(requestCode).append("&fID=").append(info.path).toString();

			for (int i = 0; i < info.selectedFlags.length; i++) {
				params = new StringBuffer(String.valueOf(params)).append("&opt").append(i + 1).append("=").append(info.selectedFlags[i]).toString();
			}

			params = new StringBuffer(String.valueOf(params)).append("&dlmovie=").append(Downloads.downloadMovie).toString();

			params = new StringBuffer(String.valueOf(params)).append("&networkType=").append(info.size).toString();

			params = new StringBuffer(String.valueOf(params)).append("&searchEngine=").append(info.sortOrder).toString();

			httpClient.enqueue(params, null, this);
		}
	}

	/**
	 * Synchronized with isStale, so a reply clearing pending cannot interleave with this check.
	 */
	public final synchronized void start() {
		retries = 0;
		info.isSelected = true;
		stopped = false;

		// The file must be open before the first chunk arrives; openFile opens it for appending,
		// so a resume goes on after the bytes already saved.
		if (info.size == 2) {
			openFile();
		}

		// A request still on its way, or a poll scheduled, goes on with the download.
		if (!pending) {
			sendRequest();
		}
	}

	/**
	 * Setting stopped makes isStale drop any reply still on its way.
	 */
	public final void stop() {
		stopped = true;
		info.isSelected = false;

		MainController.getInstance().clearTransfers();

		closeFile();
	}

	/**
	 * isStale also clears pending, so a dropped reply still frees the way for a later start.
	 */
	public final void onError(String reason) {
		if (isStale()) {
			return;
		}

		retries++;
		// The first failure resends at once (retries 0 to 1); the second (1 to 2) gives up and
		// shows an alert.
		if (2 == retries) {
			info.isSelected = false;

			DownloadManager.getInstance().notifyChanged();

			stop();

			StringBuffer sb = new StringBuffer();
			sb.append("An unexpected error has occurred when trying to download ");
			sb.append(info.title);

			sb.append(" from the network. check for signal and try again later.");

			AlertDialog.show("Error", sb.toString(), null, null, 4, null, 6000L,
					SlideTransition.createLinear(1, true, 1000));
			return;
		}

		sendRequest();
	}

	/**
	 * The stream opens at the current file size, so writes append. Any exception is caught, which
	 * can leave outputStream null; the next write in onData then throws and takes the write-error
	 * path.
	 */
	private void openFile() {
		try {
			fileConnection = (FileConnection) Connector.open(info.sourceUrls[info.fileIndex]);

			outputStream = fileConnection.openOutputStream(fileConnection.fileSize());
		} catch (Exception e) {
		}
	}

	/**
	 * Both fields are nulled even when close throws, so a later openFile starts from nothing.
	 */
	private void closeFile() {
		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
		}
		outputStream = null;

		try {
			if (fileConnection != null) {
				fileConnection.close();
			}
		} catch (Exception e) {
		}
		fileConnection = null;
	}

	public final void onData(byte[] body) {
		if (isStale()) {
			return;
		}

		int pos;

		int statusCode;
		int delaySeconds;
		String title;

		if (info.size == 2) {
			// A chunk that arrived counts as success, so the failure budget starts again.
			retries = 0;
			try {
				outputStream.write(body);
				outputStream.flush();
				info.totalSize += body.length;

				DownloadManager.getInstance().notifyChanged();
			} catch (Exception e) {
				Log.log(e);
				info.isSelected = false;

				// With flags 100 and nothing written yet, fileCount -1 makes the next sendRequest
				// take the f=6 branch again.
				if (info.flags == 100) {
					if (info.totalSize == 0) {
						info.fileCount = -1;
					}
				}

				stop();

				StringBuffer sb = new StringBuffer();

				sb.append("An error occurred while trying to write the file ");
				sb.append(info.title);
				sb.append(" Please click resume to try again. if the problem occurs again please check for available space on the device");

				AlertDialog.show("Error", sb.toString(), null, null, 4, null, 6000L,
						SlideTransition.createLinear(1, true, 1000));
				return;
			}

			// Saved with the chunk counted, so that a restart asks for the next chunk, not this one.
			info.chunkIndex++;
			DownloadManager.getInstance().notifyChanged();

			// The 1.0 factor avoids integer division. If BUFFER_SIZE were 1000, a 2500-byte file
			// would give ceil(2.5) = 3 chunks, numbered 0 to 2.
			if (info.chunkIndex >= Math.ceil(1.0 * info.fileSizes[info.fileIndex] / DownloadEntry.BUFFER_SIZE)) {
				closeFile();

				info.chunkIndex = 0;
				info.fileIndex++;

				// All files are done: their sizes are summed for the space check, and no further
				// request is sent.
				if (info.fileIndex >= info.fileCount) {
					long totalSize = 0;

					for (int i = 0; i < info.fileCount; i++) {
						totalSize += info.fileSizes[i];
					}

					if (!DownloadManager.getInstance().hasSpace(totalSize)) {
						stop();

						StringBuffer sb = new StringBuffer();
						sb.append("There is not enough space on your file system to finish ");
						sb.append(info.title);
						sb.append(". clear some space and try again.");

						AlertDialog.show("Error", sb.toString(), null, null, 4, null, 6000L,
								SlideTransition.createLinear(1, true, 1000));
						return;
					}

					DownloadManager.getInstance().showProgress(info);
					return;
				}

				// Next file: it is opened and its chunk 0 is requested.
				DownloadManager.getInstance().notifyChanged();
				openFile();
				sendRequest();
				return;
			}

			sendRequest();
			return;
		}

		// Poll reply layout: an encoded string, then three 4-byte ints for status, delay in
		// seconds and next request code.
		pos = 0;

		title = BinaryUtils.readString(body, pos);
		pos += BinaryUtils.encodedLength(title);

		statusCode = BinaryUtils.readInt(body, pos);
		pos += 4;

		delaySeconds = BinaryUtils.readInt(body, pos);
		pos += 4;

		requestCode = BinaryUtils.readInt(body, pos);

		// An empty title leaves the previous flags and status text unchanged.
		if (!title.equals("")) {
			info.flags = statusCode;
			info.statusText = title;
		}

		DownloadManager.getInstance().notifyChanged();

		if (statusCode == -1) {
			stop();
			return;
		}

		// Code 6 switches the entry to chunk mode, saves it and requests again at once under
		// sendRequest's chunk-mode rules.
		if (requestCode == 6) {
			info.size = 2;

			DownloadManager.getInstance().saveDownloads();

			DownloadManager.getInstance().notifyChanged();
			sendRequest();
			return;
		}

		// Pending is set before the delay so that a start during the wait does not send a second
		// request; 5 seconds becomes 5000 ms.
		pending = true;
		timer.schedule(new ScheduledStartTask(this), (delaySeconds * 1000));
	}

	/**
	 * A reply came: no request is on its way any more. True when the download was stopped
	 * meanwhile, so the reply is dropped.
	 */
	private synchronized boolean isStale() {
		pending = false;
		return stopped;
	}

	// accessors for the response listener and the scheduled start task
	static boolean isStopped(DownloadTask task) {
		return task.stopped;
	}

	/**
	 * Same as isStale: it clears pending and reports whether the task was stopped.
	 */
	static boolean takeReply(DownloadTask task) {
		return task.isStale();
	}

	static void setPending(DownloadTask task) {
		task.pending = true;
	}

	static Timer getTimer(DownloadTask task) {
		return task.timer;
	}

	static void triggerSendRequest(DownloadTask task) {
		task.sendRequest();
	}

	static DownloadEntry getInfo(DownloadTask task) {
		return task.info;
	}

	static void reopenFile(DownloadTask task) {
		task.openFile();
	}
}
