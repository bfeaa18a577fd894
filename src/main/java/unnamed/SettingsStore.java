package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * A simple database for parameters. Uses the RMS to persist data across
 * program restarts.
 */
public final class SettingsStore {
    /**
     * The singleton instance.
     */
    private static SettingsStore instance;

    /**
     * The record store name.
     */
    private static String STORE_NAME = "Parameters";

    /**
     * The table of saved values.
     */
    private Hashtable values = new Hashtable();

    /**
     * Creates a new {@link SettingsStore} object. Made private to enforce the
     * singleton pattern.
     */
    private SettingsStore() {
    }

    /**
     * Gets the singleton instance.
     * @return the singleton instance of this class.
     */
    public synchronized static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /**
     * Writes a parameter to the database.
     * @param key the parameter name.
     * @param value the parameter value.
     */
    public void save(String key, String value) {
        // Every save rewrites the whole table into record 1: an int count, then key and value
        // pairs in writeUTF form. Pair order follows Hashtable enumeration and is not stable.
        values.put(key, value);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
           
            dos.writeInt(values.size());

            // write all settings to a memory buffer
            for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
                String currentKey = (String) e.nextElement();
                String currentValue = (String) values.get(currentKey);
                dos.writeUTF(currentKey);
                dos.writeUTF(currentValue);
            }

            // submit buffer to record store
            RecordStore rs = null;
            try {
                // The store is opened without creating it, and record 1 is overwritten. load()
                // must have run first so that the store and record 1 exist. Otherwise the
                // exception is printed and only the in-memory table holds the new value.
                rs = RecordStore.openRecordStore(STORE_NAME, false);
                byte[] data = baos.toByteArray();
                rs.setRecord(1, data, 0, data.length);
            } catch (Exception e1) {
                System.out.println(e1);
            } finally {
                try {
                    if (rs != null)
                        rs.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        } catch (IOException e1) {
        }
    }

    /**
     * Reads a parameter from the database, or returns a default value if the
     * parameter is not present.
     * @param key the parameter name
     * @param defaultValue the default value
     * @return the parameter value or the default
     */
    public String getString(String key, String defaultValue) {
        // Looks only at the in-memory table. Stored values are visible only after load() or
        // save().
        String result = (String) values.get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Replaces the in-memory table with the pairs in record 1. On an empty store it writes a
     * record with count 0 and returns, leaving the table unchanged.
     */
    public void load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);

            // if the record store is empty we should create a new one
            if (rs.getNumRecords() <= 0) {
                // Four bytes hold the count 0, so that record 1 exists for later getRecord(1) and
                // setRecord(1, ...) calls.
                byte[] buf = new byte[4]; // just count (int)
                BinaryUtils.writeInt(buf, 0, 0);
                rs.addRecord(buf, 0, buf.length);
                return;
            }

            final int RECORD_ID = 1;
            byte[] array = rs.getRecord(RECORD_ID);
            values.clear();
            RecordStore rsm = null;

            try {
                rsm = RecordStore.openRecordStore(STORE_NAME, false);
                array = rsm.getRecord(1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(array));
                // If the count is larger than the pairs present, the read throws and the exception
                // is printed. Pairs already read stay in the table.
                int size = dis.readInt();

                // read all settings from the memory buffer
                for (int index = 0; index < size; ++index) {
                    String key = dis.readUTF();
                    String value = dis.readUTF();
                    values.put(key, value);
                }
            } catch (Exception e) {
                System.out.println(e);
            } finally {
                try {
                    if (rsm != null) {
                        rsm.closeRecordStore();
                    }
                } catch (Exception ex) {
                }
            }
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
}
