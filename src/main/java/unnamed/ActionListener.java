package unnamed;

/**
 * Hears the Event of a fired button, command or list.
 */
public interface ActionListener {
    void onAction(Event event);
}
