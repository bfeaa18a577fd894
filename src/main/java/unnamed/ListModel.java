package unnamed;

import java.util.Vector;

/**
 * The entries of a list and which one is selected. Lists and combo boxes that share a model share
 * its selection. Selection listeners hear every change of the selected index (old, new). The
 * model is changed from other threads too (the download queue), so every method locks it.
 */
public final class ListModel {
    private final Vector items = new Vector();
    /**
     * -1 while the model is empty; otherwise always a valid index.
     */
    private int selectedIndex = -1;
    private final EventDispatcher selectionListeners = new EventDispatcher();

    public ListModel() {
    }

    /**
     * Holds the array's entries in its order; the first one is selected.
     */
    public ListModel(Object[] items) {
        for (int i = 0; i < items.length; i++) {
            this.items.addElement(items[i]);
        }
        if (items.length > 0) {
            this.selectedIndex = 0;
        }
    }

    public final synchronized int size() {
        return this.items.size();
    }

    public final synchronized Object get(int index) {
        return this.items.elementAt(index);
    }

    /**
     * Appends an entry; the first entry of an empty model becomes the selected one.
     */
    public final void add(Object item) {
        boolean first;
        synchronized (this) {
            this.items.addElement(item);
            first = this.selectedIndex < 0;
        }
        if (first) {
            setSelectedIndex(0);
        }
    }

    /**
     * Removes an entry. An entry after the selected one leaves the selection where it is; the
     * selection moves up with its entry when an earlier one goes, and to the new last entry
     * when the selected last one goes.
     */
    public final void remove(int index) {
        int next;
        synchronized (this) {
            this.items.removeElementAt(index);
            next = this.selectedIndex;
            if (index < next || next >= this.items.size()) {
                next--;
            }
        }
        setSelectedIndex(next);
    }

    public final void clear() {
        synchronized (this) {
            this.items.removeAllElements();
        }
        setSelectedIndex(-1);
    }

    public final synchronized int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Selects an entry; an index past either end selects the first or the last entry, and an
     * empty model keeps -1.
     */
    public final void setSelectedIndex(int index) {
        int old;
        int now;
        synchronized (this) {
            old = this.selectedIndex;
            now = this.items.size() == 0 ? -1 : Math.max(0, Math.min(index, this.items.size() - 1));
            if (old == now) {
                return;
            }
            this.selectedIndex = now;
        }
        this.selectionListeners.fireSelectionChanged(now, old);
    }

    public final void addSelectionListener(SelectionListener listener) {
        this.selectionListeners.addListener(listener);
    }

    public final void removeSelectionListener(SelectionListener listener) {
        this.selectionListeners.removeListener(listener);
    }
}
