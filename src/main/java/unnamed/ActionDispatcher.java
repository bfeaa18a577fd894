package unnamed;

/**
 * A runnable that unpacks the parameters of an event and dispatches it to the
 * listeners of an {@link EventDispatcher}.
 */
final class ActionDispatcher implements Runnable {
    /**
     * Runs one dispatch for target. It is posted so listeners are called on the event thread.
     */
    private EventDispatcher target;
    /**
     * The listener copy and the event of this delivery, an int[] of old then new, an Object[] of
     * name then style, an Event, or a Component; a later fire can't change them.
     */
    private final Object[] snapshot;
    private final Object pending;

    ActionDispatcher(EventDispatcher target, Object[] snapshot, Object pending) {
        this.target = target;
        this.snapshot = snapshot;
        this.pending = pending;
    }

    public void run() {
        // Must run on the event thread, for example through runLater. Any other caller gets an
        // IllegalStateException.
        if (!AppContext.getInstance().isUiThread())
            throw new IllegalStateException(
                "This method should not be invoked by external code!");

        // The listener array type decides the event shape. ActionListener takes an Event,
        // ComponentEventListener a Component, and SelectionListener and IndexListener an int[]
        // whose elements 0 and 1 are used. Any other listener type dispatches nothing.
        if (snapshot instanceof ActionListener[])
            EventDispatcher.dispatchAction(target,
                                           (ActionListener[]) snapshot,
                                           (Event)pending);
        else if (snapshot instanceof ComponentEventListener[])
            EventDispatcher.dispatchComponent(target,
                                           (ComponentEventListener[]) snapshot,
                                           (Component)pending);
        else if (snapshot instanceof SelectionListener[])
            EventDispatcher.dispatchSelection(target,
                                              (SelectionListener[]) snapshot,
                                              ((int[])pending)[0],
                                              ((int[])pending)[1]);
        else if (snapshot instanceof IndexListener[])
            EventDispatcher.dispatchIndex(target,
                                              (IndexListener[]) snapshot,
                                              ((int[])pending)[0],
                                              ((int[])pending)[1]);
        else if (snapshot instanceof StyleListener[]) {
            // For StyleListener the event is an Object[] with a String at 0 and a Style at 1.
            Object[] arr = (Object[])pending;
            EventDispatcher.dispatchStyle(target,
                                          (StyleListener[]) snapshot,
                                          (String)arr[0],
                                          (Style)arr[1]);
        }
    }
}
