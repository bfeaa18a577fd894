package unnamed;

/**
 * A command of a screen: a label, an optional icon and an id the controller dispatches on. Its
 * own action is onAction, empty here; subclasses override it. A screen runs the action first and
 * then tells its own listener, unless the action consumed the event.
 */
public class ScreenCommand implements ActionListener {
    private final String label;
    private Bitmap icon;
    private int id;
    private boolean enabled = true;

    public ScreenCommand(String label) {
        this.label = label;
    }

    public ScreenCommand(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public ScreenCommand(String label, Bitmap icon) {
        this.label = label;
        this.icon = icon;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }

    /**
     * 0 unless given.
     */
    public final int getId() {
        return this.id;
    }

    /**
     * A disabled command still shows on its key but is not dispatched to the screen.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void onAction(Event event) {
    }

    /**
     * The label, which is what a list of commands shows.
     */
    public String toString() {
        return this.label;
    }
}
