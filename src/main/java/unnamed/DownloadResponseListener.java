/*
 * Handles replies to a download's request: a 4-byte reply schedules a retry after the number of
 * seconds it holds, and any other reply is parsed as the folder flag, folder name and per-file
 * name, URL and size list into the task's entry. When the device has room for the total size, the
 * files are reserved through DownloadManager.prepareFiles and the next request is sent; otherwise
 * the task is stopped and an alert is shown.
 */
package unnamed;

final class DownloadResponseListener implements DownloadListener {
    final DownloadTask owner;

    DownloadResponseListener(DownloadTask owner) {
        this.owner = owner;
    }

    public final void onData(byte[] data) {
        // When takeReply returns true the reply is dropped without being read.
        if (DownloadTask.takeReply(owner))
            return;
        if (data.length == 4) {
            DownloadTask.setPending(owner);
            // The delay is read in seconds and passed in milliseconds; a value of 30 schedules the
            // retry 30000 ms later.
            DownloadTask.getTimer(owner).schedule(new ScheduledRetryTask(this),
                                      BinaryUtils.
                                      readInt(data,
                                          0) * 1000);
            return;
        }
        int index = 0;
        long totalSize = 0;
        // Strings are read at the running index, and the index then advances by
        // BinaryUtils.encodedLength of the string just read, so every field depends on the ones
        // before it being parsed correctly.
        DownloadTask.getInfo(owner).isFolder = BinaryUtils.readInt(data, index) != 0;
        index += 4;
        DownloadTask.getInfo(owner).folderName = BinaryUtils.readString(data, index);
        index += BinaryUtils.encodedLength(DownloadTask.getInfo(owner).folderName);
        DownloadTask.getInfo(owner).fileCount = BinaryUtils.readInt(data, index);
        index += 4;
        DownloadTask.getInfo(owner).sourceUrls = new String[DownloadTask.getInfo(owner).fileCount];
        DownloadTask.getInfo(owner).fileSizes = new long[DownloadTask.getInfo(owner).fileCount];
        DownloadTask.getInfo(owner).fileNames = new String[DownloadTask.getInfo(owner).fileCount];
        for (int i = 0; i < DownloadTask.getInfo(owner).fileCount; i++) {
            DownloadTask.getInfo(owner).fileNames[i] = BinaryUtils.readString(data, index);
            index += BinaryUtils.encodedLength(DownloadTask.getInfo(owner).
                                              fileNames[i]);
            DownloadTask.getInfo(owner).sourceUrls[i] = BinaryUtils.readString(data,
                index);
            index += BinaryUtils.encodedLength(DownloadTask.getInfo(owner).
                                              sourceUrls[i]);
            DownloadTask.getInfo(owner).fileSizes[i] = BinaryUtils.readLong(data, index);
            index += 8;
            // File sizes are summed as longs into the total used for the space check.
            totalSize += DownloadTask.getInfo(owner).fileSizes[i];
        }
        if (DownloadManager.getInstance().hasSpace(totalSize)) {
            DownloadTask.getInfo(owner).size = 2;
            DownloadManager.getInstance().prepareFiles(DownloadTask.getInfo(owner));
            // Files are reserved first, then the task reopens its file and sends the next request,
            // in that order.
            DownloadTask.reopenFile(owner);
            DownloadTask.triggerSendRequest(owner);
            return;
        } else {
            // A file count of -1 marks the entry as failed before the task is stopped; the alert
            // stays up for 6000 ms.
            DownloadTask.getInfo(owner).fileCount = -1;
            owner.stop();
            AlertDialog.show("Error",
                             "There is not enough space on your file system for " +
                             DownloadTask.getInfo(owner).title +
                             ". clear some space and try again.",
                             null, null, 4, null, 6000L,
                             SlideTransition.createLinear(1, true, 1000));
        }

    }

    public final void onError(String error) {
        // No retry: the download waits until it is paused and resumed.
        DownloadTask.takeReply(owner);
    }
}
