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
        if (!AppContext.getInstance().isEventThread())
            throw new IllegalStateException(
                "This method should not be invoked by external code!");

        // The listener array type decides the event shape. ActionListener takes an Event,
        // ComponentEventListener a Component, and SelectionListener and ActionListener2 an int[]
        // whose elements 0 and 1 are used. Any other listener type dispatches nothing.
        if (EventDispatcher.listenersOf(target) instanceof ActionListener[])
            EventDispatcher.dispatchActions(target,
                                           (ActionListener[]) EventDispatcher.listenersOf(target),
                                           (Event)EventDispatcher.eventOf(target));
        else if (EventDispatcher.listenersOf(target) instanceof ComponentEventListener[])
            EventDispatcher.dispatchFocus(target,
                                           (ComponentEventListener[]) EventDispatcher.listenersOf(target),
                                           (Component)EventDispatcher.eventOf(target));
        else if (EventDispatcher.listenersOf(target) instanceof SelectionListener[])
            EventDispatcher.dispatchSelection(target,
                                              (SelectionListener[]) EventDispatcher.listenersOf(target),
                                              ((int[])EventDispatcher.eventOf(target))[0],
                                              ((int[])EventDispatcher.eventOf(target))[1]);
        else if (EventDispatcher.listenersOf(target) instanceof ActionListener2[])
            EventDispatcher.dispatchActionListener2(target,
                                              (ActionListener2[]) EventDispatcher.listenersOf(target),
                                              ((int[])EventDispatcher.eventOf(target))[0],
                                              ((int[])EventDispatcher.eventOf(target))[1]);
        else if (EventDispatcher.listenersOf(target) instanceof StyleListener[]) {
            // For StyleListener the event is an Object[] with a String at 0 and a Style at 1.
            Object[] arr = (Object[])EventDispatcher.eventOf(target);
            EventDispatcher.dispatchStyle(target,
                                          (StyleListener[]) EventDispatcher.listenersOf(target),
                                          (String)arr[0],
                                          (Style)arr[1]);
        }
    }
}
