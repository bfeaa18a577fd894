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

    ActionDispatcher(EventDispatcher target) {
        this.target = target;
    }

    public void run() {
        // Must run on the event thread, for example through runLater. Any other caller gets an
        // IllegalStateException.
        if (!AppContext.getInstance().isBusy())
            throw new IllegalStateException(
                "This method should not be invoked by external code!");

        // The listener array type decides the event shape. ActionListener takes an Event,
        // ComponentEventListener a Component, and SelectionListener and ActionListener2 an int[]
        // whose elements 0 and 1 are used. Any other listener type dispatches nothing.
        if (EventDispatcher.getSnapshot(target) instanceof ActionListener[])
            EventDispatcher.dispatchAction(target,
                                           (ActionListener[]) EventDispatcher.getSnapshot(target),
                                           (Event)EventDispatcher.getPending(target));
        else if (EventDispatcher.getSnapshot(target) instanceof ComponentEventListener[])
            EventDispatcher.dispatchComponent(target,
                                           (ComponentEventListener[]) EventDispatcher.getSnapshot(target),
                                           (Component)EventDispatcher.getPending(target));
        else if (EventDispatcher.getSnapshot(target) instanceof SelectionListener[])
            EventDispatcher.dispatchSelection(target,
                                              (SelectionListener[]) EventDispatcher.getSnapshot(target),
                                              ((int[])EventDispatcher.getPending(target))[0],
                                              ((int[])EventDispatcher.getPending(target))[1]);
        else if (EventDispatcher.getSnapshot(target) instanceof ActionListener2[])
            EventDispatcher.dispatchIndex(target,
                                              (ActionListener2[]) EventDispatcher.getSnapshot(target),
                                              ((int[])EventDispatcher.getPending(target))[0],
                                              ((int[])EventDispatcher.getPending(target))[1]);
        else if (EventDispatcher.getSnapshot(target) instanceof StyleListener[]) {
            // For StyleListener the event is an Object[] with a String at 0 and a Style at 1.
            Object[] arr = (Object[])EventDispatcher.getPending(target);
            EventDispatcher.dispatchStyle(target,
                                          (StyleListener[]) EventDispatcher.getSnapshot(target),
                                          (String)arr[0],
                                          (Style)arr[1]);
        }
    }
}
