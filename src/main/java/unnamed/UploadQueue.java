/*
 * A singleton that restores saved entries from the "UPLOAD_LIST" record store into a ListModel and
 * starts a worker giving each entry an UploadCallback. loadAndStart sets the request boundary,
 * reads record 1 through restore and starts the thread, whose run makes callbacks for entries not
 * yet cached and resets the selected ones.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class UploadQueue implements Runnable {
    private ListModel queue = null;
    private Hashtable cache = null;
    private Thread worker = null;
    private static UploadQueue instance = null; // singleton

    private UploadQueue() {
        this.queue = new ListModel();
        this.cache = new Hashtable();
    }

    public synchronized static UploadQueue getInstance() {
        if (instance == null) {
            instance = new UploadQueue();
        }
        return instance;
    }

    public synchronized void loadAndStart() {
        RequestQueue.getInstance().setBoundary("----------V2ymHFg03ehbqgZCaKO6jy");
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("UPLOAD_LIST", true);

            // if the record store is empty we should create a new one
            if (rs.getNumRecords() <= 0) {
                byte[] buf = new byte[4]; // just count (int)
                BinaryUtils.writeInt(buf, 0, 0);
                rs.addRecord(buf, 0, buf.length);
                return;
            }

            final int RECORD_ID = 1;
            byte[] array = rs.getRecord(RECORD_ID);
            restore(array, 0);

            // start the worker
            worker = new Thread(this);
            worker.start();
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception ex) {
            }
        }
    }

    private synchronized void restore(byte[] array, int offset) {
        queue.clear();
        cache.clear();

        int size = 0;
        int index = 0;
        DownloadEntry entry = null;

        // read and add records
        size = BinaryUtils.readInt(array, 0);
        offset += 4;

        for (index = 0; index < size; ++index) {
            entry = new DownloadEntry();
            entry.readFrom(array, offset);
            // Advances by serializedSize, which has to equal the bytes readFrom consumed: with
            // count 2, the second entry starts at 4 plus the first entry's size.
            offset += entry.serializedSize();
            queue.add(entry);
        }
    }

    public void run() {
        try {
            synchronized (this) {
                for (int i=0; i<this.queue.size(); ++i) {
                    DownloadEntry entry = (DownloadEntry) this.queue.get(i);

                    // The cache is keyed by the entry object, so an entry that already has a
                    // callback doesn't get a second one.
                    if (cache.get(entry) == null) {
                        UploadCallback callback = new UploadCallback(entry);
                        cache.put(entry, callback);
                        if (entry.isSelected) callback.reset();
                    }
                }
            }
        }
        catch (Throwable ex) {
        }
    }
}
