package unnamed;

import java.util.Vector;

/**
 * The segments shown by the log canvas. It holds at most a fixed number of
 * segments; when full, the oldest one is dropped.
 */
final class LogBuffer {

    /**
     * One segment of a log line.
     */
    static final class Entry {
        String text;
        int color;
        boolean lineEnd;
        int level;
    }

    private final Vector entries = new Vector();

    private final int capacity;

    /**
     * @param itemSize The size of one segment (not limited here).
     * @param units The number of segments kept.
     */
    LogBuffer(int itemSize, int units) {
        this.capacity = units;
    }

    final void add(String text, int color, boolean lineEnd, int level) {
        Entry entry = new Entry();
        entry.text = text;
        entry.color = color;
        entry.lineEnd = lineEnd;
        entry.level = level;
        if (this.entries.size() == this.capacity) {
            this.entries.removeElementAt(0);
        }
        this.entries.addElement(entry);
    }

    final Entry get(int index) {
        return (Entry) this.entries.elementAt(index);
    }

    final int size() {
        return this.entries.size();
    }

    final void clear() {
        this.entries.removeAllElements();
    }
}
