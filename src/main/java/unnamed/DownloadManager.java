/*
 * Keeps the single list of downloads, stores it as one record in the "DOWNLOAD_LIST" record store,
 * and owns one DownloadTask per entry. loadDownloads runs first: it restores the list and starts a
 * worker thread that builds the tasks and starts those of selected entries. addDownload,
 * deleteDownload, setRunning and notifyChanged change the list, a task or the screen, and when
 * something changed they rewrite the whole record through saveDownloads. prepareFiles and
 * createUniqueFile reserve unique file and folder names under the download directory, and
 * showProgress hands an entry to a FileMoveThread behind a progress dialog.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStore;

public final class DownloadManager implements Runnable {
    /**
     * Ordered download entries; their order is also the order in which they are written to the
     * record.
     */
    private ListModel queue = new ListModel();
    /**
     * Maps each entry to the DownloadTask that runs it; deleteDownload and setRunning look the
     * task up here, so every entry in the queue needs a task registered first.
     */
    private Hashtable handlers = new Hashtable();
    /**
     * Started only by loadDownloads when saved entries exist; it runs this object's run method
     * once.
     */
    private Thread worker;
    private static DownloadManager instance = null;
    /**
     * Optional listener refreshed by notifyChanged; null until setListener is called.
     */
    private DownloadScreen screen;


    private DownloadManager() {
    }

    /**
     * Lazily creates the one shared manager; the synchronized method keeps two threads from each
     * creating one.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    /**
     * Reads record 1 when the store already has records and hands the task setup to a new worker
     * thread. In a fresh store it adds a 4-byte record holding a count of zero, so that later
     * saves find record 1 in place.
     */
    public final synchronized void loadDownloads() {
        RecordStore storage = null;
        try {
            storage = RecordStore.openRecordStore("DOWNLOAD_LIST", true);
            int numRecords = 0;
            if ((numRecords = storage.getNumRecords()) > 0) {
                byte bytes[] = storage.getRecord(1);
                readList(bytes, 0);
                worker = new Thread(this);
                worker.start();
            } else {
                byte bytes[] = new byte[4];
                BinaryUtils.writeInt(bytes, 0, numRecords);
                storage.addRecord(bytes, 0, bytes.length);
            }
        } catch (Exception exception) {
            // Any failure to open or read the store leaves the queue as it was and is only
            // printed.
            System.out.println(exception);
        } finally {
            try {
                storage.closeRecordStore();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Rebuilds the whole list into one byte array and overwrites record 1, or adds it when the
     * store is still empty. In MIDP the first record added to a store gets ID 1, which is why both
     * paths address the same record.
     */
    public final synchronized void saveDownloads() {
        RecordStore storage = null;
        try {
            storage = RecordStore.openRecordStore("DOWNLOAD_LIST", true);
            byte bytes[] = new byte[computeStoreSize()];
            writeList(bytes, 0);
            if (storage.getNumRecords() > 0) {
                storage.setRecord(1, bytes, 0, bytes.length);

            } else {
                storage.addRecord(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            Log.log(e);
        } finally {
            try {
                storage.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Buffer size is a 4-byte count plus each entry's serialized size; for example, two entries of
     * 50 and 70 bytes need 124 bytes.
     */
    private synchronized int computeStoreSize() {
        int size = 4;
        for (int i = 0; i < queue.size(); i++)
            size += ((DownloadEntry) queue.get(i)).serializedSize();
        return size;
    }

    /**
     * Reads the layout that writeList produces: an int count, then the entries back to back, each
     * advancing the offset by its own serialized size. Both collections are cleared first, so
     * tasks must be rebuilt afterwards, which run does.
     */
    private synchronized void readList(byte[] bytes, int offset) {
        queue.clear();
        handlers.clear();
        int size = BinaryUtils.readInt(bytes, 0);
        offset += 4;
        for (int i = 0; i < size; i++) {
            DownloadEntry info = new DownloadEntry();
            info.readFrom(bytes, offset);
            offset += info.serializedSize();
            queue.add(info);
        }

    }

    /**
     * Writes the count and then each entry at a running offset; the buffer must be at least
     * computeStoreSize bytes.
     */
    private synchronized void writeList(byte bytes[], int offset) {
        BinaryUtils.writeInt(bytes, 0, queue.size());
        offset += 4;
        for (int i = 0; i < queue.size(); i++) {
            DownloadEntry info = (DownloadEntry) queue.get(i);
            info.writeTo(bytes, offset);
            offset += info.serializedSize();
        }

    }

    /**
     * Appends the entry, registers a new task under it and starts the task at once, whatever the
     * entry's selection flag, then saves the list.
     */
    public final synchronized void addDownload(DownloadEntry info) {
        queue.add(info);
        synchronized (this) {
            DownloadTask handler = new DownloadTask(info);
            handler.setTimer(Downloads.getInstance().getTimer());
            handlers.put(info, handler);
            handler.start();
        }
        saveDownloads();
    }

    /**
     * Called once the file list is known: the folder name is normalized, and for a folder entry a
     * unique directory is created and only its last path segment is kept. Each source URL is then
     * replaced by a full path under the download directory and reserved as an empty file, so from
     * here on sourceUrls hold local file paths.
     */
    public final synchronized void prepareFiles(DownloadEntry info) {

        info.folderName = relativeName(info.folderName);
        if (info.isFolder) {
            info.folderName = createUniqueFile(Downloads.downloadDir + info.folderName, true);
            info.folderName = info.folderName.substring(info.folderName.lastIndexOf('/') + 1);
        }
        for (int i = 0; i < info.fileCount; i++) {
            info.sourceUrls[i] = Downloads.downloadDir + info.folderName + (info.isFolder ? "/" : "") + relativeName(info.sourceUrls[i]);
            info.sourceUrls[i] = createUniqueFile(info.sourceUrls[i], false);
        }
    }

    // Keeps a name relative to the download folder by dropping empty, "." and ".." segments.
    private static String relativeName(String name) {
        if (name == null)
            return name;
        StringBuffer out = new StringBuffer();
        int start = 0;
        int len = name.length();
        for (int i = 0; i <= len; i++) {
            char c = i < len ? name.charAt(i) : '/';
            if (c == '/' || c == '\\') {
                String part = name.substring(start, i);
                start = i + 1;
                if (part.length() == 0 || isDotSegment(part))
                    continue;
                if (out.length() > 0)
                    out.append('/');
                out.append(part);
            }
        }
        return out.toString();
    }

    /**
     * A segment counts as a dot segment only if it consists solely of '.' characters or "%2e"
     * sequences in any case, at most two in total; "%2E." gives 2 and is dropped, while "..."
     * gives 3 and is kept as a name.
     */
    private static boolean isDotSegment(String part) {
        String p = part.toLowerCase();
        int dots = 0;
        int i = 0;
        while (i < p.length()) {
            if (p.charAt(i) == '.') {
                dots++;
                i++;
            } else if (p.startsWith("%2e", i)) {
                dots++;
                i += 3;
            } else {
                return false;
            }
        }
        return dots <= 2;
    }

    // Adds or increments a " (n)" suffix until the name is free, then creates the file or directory.
    public static String createUniqueFile(String url, boolean isDir) {
        String newName = url;
        if (isDir) {
            if (!url.endsWith("/"))
                url += "/";
        }
        FileConnection file = null;
        try {
            file = (FileConnection) Connector.open(url);
            // Each existing connection is closed before a new URL is opened, so only the last
            // connection is left for the finally block.
            while (file.exists()) {
                try {
                    file.close();
                } catch (Exception e) {

                }
                if (isDir) {
                    if (url.endsWith("/")) {
                        url = url.substring(0, url.length() - 1);
                    }
                }
                StringBuffer name = new StringBuffer();
                int num = 0;
                boolean fail = false;
                try {
                    num = Integer.parseInt(url.substring(url.lastIndexOf('(') + 1, url.lastIndexOf(')')));
                } catch (Exception e) {
                    fail = true;
                }
                if (url.lastIndexOf(')') > 0 && url.lastIndexOf('(') > 0 && (!fail)) {
                    name.append(url.substring(0, url.lastIndexOf('(') + 1));
                    num = Integer.parseInt(url.substring(url.lastIndexOf('(') + 1, url.lastIndexOf(')')));
                    num++;
                    name.append(num);
                    name.append(url.substring(url.lastIndexOf(')')));
                } else {
                    if (!isDir) {
                        if (url.lastIndexOf('.') > 0) {
                            name.append(url.substring(0, url.lastIndexOf('.')));
                            name.append(" (1)");
                            name.append(url.substring(url.lastIndexOf('.')));
                        } else {
                            name.append(url);
                            name.append(" (1)");
                        }
                    } else {
                        name.append(url);
                        name.append(" (1)");
                    }
                }
                url = name.toString();
                if (isDir) {
                    if (!url.endsWith("/"))
                        url += "/";
                }
                file = (FileConnection) Connector.open(url);
            }
            // The returned name never ends in a slash, whatever form was opened.
            if (url.endsWith("/"))
                newName = url.substring(0, url.length() - 1);
            else newName = url;
            if (isDir) {
                file.mkdir();
            } else {
                file.create();
            }
        } catch (Exception e) {
            Log.log(e);
            Log.log("Did not create File/Dir" + e);
            Log.log('\n' + url);
        } finally {

            try {
                if (file != null)
                    file.close();
            }
            catch (Exception e) {
            }
        }
        return newName;
    }

    /**
     * Worker body started by loadDownloads: creates and registers a task for every restored entry
     * and starts only those marked selected. It holds the monitor for the whole loop, so
     * addDownload, deleteDownload and setRunning wait until every task is registered.
     */
    public final void run() {
        try {
            synchronized (this) {
                for (int i = 0; i < queue.size(); i++) {
                    DownloadEntry entry = (DownloadEntry) queue.get(i);
                    DownloadTask handler = new DownloadTask(entry);
                    handler.setTimer(Downloads.getInstance().getTimer());
                    handlers.put(entry, handler);
                    if (entry.isSelected)
                        handler.start();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Cancels every pending request in the shared RequestQueue.
     */
    public static void shutdownConnections(){
        RequestQueue.getInstance().cancelAll();
    }
    
    public final ListModel getQueue() {
        return queue;
    }

    // accessor for FileMoveThread, which removes a finished entry's handler
    static Hashtable handlersOf(DownloadManager manager) {
        return manager.handlers;
    }

    /**
     * Builds a dialog with a title and an animated progress image and creates the mover thread.
     * The dialog is shown only when the summed file sizes exceed half of
     * DownloadEntry.BUFFER_SIZE; smaller moves run without it.
     */
    public final synchronized void showProgress(DownloadEntry info) {
        AlertDialog dialog = new AlertDialog();
        dialog.setLayout(new BorderLayout());
        Label title = new Label();
        title.setAlignment(4);
        title.setText("Please wait while transferring data");
        dialog.add("North", title);
        ResourceLoader loader = MainController.getInstance().getResources();
        Bitmap progressImage = loader.getImage("progress");
        ProgressItem progress = new ProgressItem(progressImage);
        dialog.add("Center", progress);
        FileMoveThread mover = new FileMoveThread(this, info, dialog);
        int size = 0;
        for (int i = 0; i < info.fileSizes.length; i++)
            size += info.fileSizes[i];
        if (size > DownloadEntry.BUFFER_SIZE / 2)
            dialog.show();
        // The move starts on the UI thread's turn after the dialog's show, so that the thread's
        // dispose can't come before it.
        AppContext.getInstance().callSerially(new ThreadStartTask(mover));
    }

    /**
     * Stops the entry's task first, so the entry must have a registered task. It then takes the
     * entry off the list by reference and deletes its files, and after that the folder of a folder
     * entry. Files go first because a directory connection can only delete an empty directory.
     * Delete failures are ignored and the list is saved either way.
     */
    public final synchronized void deleteDownload(DownloadEntry info) {
        ((DownloadTask) handlers.get(info)).stop();
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i) == info) {
                queue.remove(i);
                handlers.remove(info);
            }
        }

        for (int i = 0; i < info.fileCount; i++) {
            FileConnection file = null;
            try {
                file = (FileConnection) Connector.open(info.sourceUrls[i]);
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (file != null)
                        file.close();
                }
                catch (Exception e) {
                }
            }
        }
        if (info.isFolder) {
            FileConnection file = null;
            try {
                file = (FileConnection) Connector.open(Downloads.downloadDir + info.folderName + (info.isFolder ? "/" : ""));
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (file != null)
                        file.close();
                } catch (Exception e) {
                }
            }
        }
        saveDownloads();
    }

    /**
     * Does nothing when the flag already has the requested value; otherwise it flips the flag,
     * starts or stops the registered task to match, and saves.
     */
    public final synchronized void setRunning(DownloadEntry info, boolean value) {
        if (value == info.isSelected) {
            return;
        }
        info.isSelected = value;

        if (info.isSelected) {
            ((DownloadTask) handlers.get(info)).start();
        } else {
            ((DownloadTask) handlers.get(info)).stop();
        }
        saveDownloads();
    }

    /**
     * Every change notification also rewrites the stored list, so entry progress survives a
     * restart.
     */
    public final synchronized void notifyChanged() {
        if (screen != null)
            screen.refresh();
        saveDownloads();
    }

    public final void setListener(DownloadScreen listener) {
        this.screen = listener;
    }

    /**
     * Takes the smaller of the reported free size and capacity minus used size, and needs strictly
     * more than required; with 500 available, 1000 total and 600 used the result is 400, so a
     * request of 400 gets false. An IOException also gives false.
     */
    public static boolean hasSpace(long required) {
        FileConnection file = null;
        try {
            file = (FileConnection) Connector.open("file:///" + Downloads.rootDir);
            long available = file.availableSize();
            long used = file.usedSize();
            long capacity = file.totalSize();
            long computed = capacity - used;
            long actual = Math.min(available, computed);
            if (actual > required)
                return true;
        } catch (IOException io) {
            return false;
        } finally {
            try {
                if (file != null)
                    file.close();
            } catch (IOException e) {
            }
        }
        return false;
    }
}
