package unnamed;

/**
 * A focusable Label that fires: the fire key (or a pointer) presses and releases it, and the
 * release sends an Event to its listeners, whose value is the button's ScreenCommand when it was made
 * from one, else the button.
 */
public class Button extends Label {
    private final EventDispatcher listeners = new EventDispatcher();
    private ScreenCommand command;
    private Bitmap selectedIcon;

    public Button() {
        this("");
    }

    public Button(String text) {
        super(text);
        setFocusable(true);
    }

    public Button(Bitmap icon) {
        this("", icon);
    }

    public Button(String text, Bitmap icon) {
        this(text);
        setIcon(icon);
    }

    /**
     * Shows the command's label and icon, and the command hears the button's events.
     */
    public Button(ScreenCommand command) {
        this(command.getLabel(), command.getIcon());
        this.command = command;
        addActionListener(command);
    }

    protected String getStyleName() {
        return "Button";
    }

    public final void addActionListener(ActionListener l) {
        this.listeners.addListener(l);
    }

    public final void removeActionListener(ActionListener l) {
        this.listeners.removeListener(l);
    }

    /**
     * Links the button to the field it sends: up from the button goes back to the field (the
     * field links down to the button with attachButton).
     */
    public final void attachField(T9TextField field) {
        setPrevField(field);
    }

    /**
     * The icon painted while focused, when one is set.
     */
    public final void setSelectedIcon(Bitmap icon) {
        this.selectedIcon = icon;
        repaint();
    }

    /**
     * The icon to paint in the current state; subclasses shrink the pressed one.
     */
    public Bitmap getScaledIcon() {
        return hasFocus() && this.selectedIcon != null ? this.selectedIcon : getIcon();
    }

    public final void pressed() {
        setPressed(true);
    }

    /**
     * Ends a press and fires the listeners.
     */
    public void released() {
        setPressed(false);
        this.listeners.fireActionPerformed(new Event(this.command != null ? (Object) this.command : this));
    }

    /**
     * Fire is game action 8.
     */
    public void keyPressed(int keyCode) {
        if (AppContext.getInstance().getGameAction(keyCode) == 8) {
            pressed();
        }
    }

    public void keyReleased(int keyCode) {
        if (AppContext.getInstance().getGameAction(keyCode) == 8 && isPressed()) {
            released();
        }
    }

    public void pointerPressed(int x, int y) {
        pressed();
    }

    public void pointerReleased(int x, int y) {
        released();
    }

    /**
     * Width of the check box or radio indicator painted before the text.
     */
    final int getIndicatorWidth() {
        return getStyle().getFont().getHeight();
    }

    final int getIndicatorGap() {
        return getGap();
    }

    public void paint(Graphics2 g) {
        StyleManager.getInstance().getRenderer().paint(g, this);
    }

    protected Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }
}
