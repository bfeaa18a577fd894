package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A form shown over the whole display: a title over the content pane, and the soft-button bar at
 * the bottom. What is added to the screen, and its layout and scrolling, go to the content pane;
 * its commands go to the bar, whose Menu lists all of them once they don't fit on the keys. The
 * soft, back and clear keys go to the bar, other keys to the focused component. A picked command
 * first runs its own action, then reaches actionCommand.
 */
public class Screen extends Panel {
    // the phone's key codes
    static int leftSoftKey = -6;
    static int rightSoftKey = -7;
    static int rightSoftKeyAlt = -22;
    static int backKey = -11;
    static int backKeyAlt = 27;
    static int clearKey = -8;
    static int backspaceKey = 8;

    private static final ScreenCommand menuSelectCommand = new ScreenCommand("Select");
    private static final ScreenCommand menuCancelCommand = new ScreenCommand("Cancel");

    private final Label title;
    private final Panel contentPane;
    /**
     * Title over content pane; a dialog places it as its box.
     */
    final Panel body;
    private final SoftButtonBar softButtonBar;
    private ScreenCommand defaultCommand;
    private ScreenCommand backCommand;
    private ScreenCommand clearCommand;
    private TransitionBase transitionIn;
    private TransitionBase transitionOut;
    /**
     * The transition being painted instead of the screen, after it was shown.
     */
    private PollingTask transition;
    private final Vector animatables = new Vector();
    private final Vector keyTargets = new Vector();
    private Hashtable keyListeners;
    private Component overlay;

    public Screen(String title) {
        super(new BorderLayout());
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        this.title = new Label(title);
        this.title.setUnselectedStyle(StyleManager.getInstance().getStyle("Title"));
        this.title.setAlignment(4);
        this.title.setVisible(title != null && title.length() > 0);
        this.contentPane = new Panel(new FlowLayout(2));
        this.contentPane.getStyle().setMargin(0, 0, 0, 0);
        this.contentPane.setScrollable(true);
        this.body = new Panel(new BorderLayout());
        this.body.setOpaque(false);
        this.body.getStyle().setPadding(0, 0, 0, 0);
        this.body.getStyle().setMargin(0, 0, 0, 0);
        this.body.add("North", this.title);
        this.body.add("Center", this.contentPane);
        this.softButtonBar = new SoftButtonBar(this);
        super.add("Center", this.body);
        super.add("South", this.softButtonBar);
    }

    protected String getStyleName() {
        return "Form";
    }

    // ---------------------------------------------------------------- content

    public final Panel getContentPane() {
        return this.contentPane;
    }

    public void add(String constraint, Component c) {
        this.contentPane.add(constraint, c);
    }

    public void remove(Component c) {
        this.contentPane.remove(c);
    }

    public void setLayout(Layout layout) {
        this.contentPane.setLayout(layout);
    }

    public void setScrollable(boolean scrollable) {
        this.contentPane.setScrollable(scrollable);
    }

    public final Label getTitleComponent() {
        return this.title;
    }

    public final Style getTitleStyle() {
        return this.title.getStyle();
    }

    /**
     * Shows the component over everything else at its own absolute bounds; null removes it.
     */
    public final void setOverlay(Component overlay) {
        this.overlay = overlay;
        repaint();
    }

    // ---------------------------------------------------------------- commands

    static SoftButtonBar getSoftButtonBar(Screen screen) {
        return screen.softButtonBar;
    }

    public final void addCommand(ScreenCommand command) {
        this.softButtonBar.addCommand(command);
    }

    public final void insertCommand(ScreenCommand command, int index) {
        this.softButtonBar.insertCommand(command, index);
    }

    public final void removeCommand(ScreenCommand command) {
        this.softButtonBar.removeCommand(command);
    }

    public final void removeAllCommands() {
        this.softButtonBar.clearCommands();
    }

    public final int getCommandCount() {
        return this.softButtonBar.getItemCount();
    }

    public final ScreenCommand getCommand(int index) {
        return this.softButtonBar.getCommand(index);
    }

    /**
     * The phone's own command, which only phones with a system menu offer: there the back
     * command goes on a key too.
     */
    public final void addSystemCommand() {
        if (this.backCommand != null) {
            addCommand(this.backCommand);
        }
    }

    public final ScreenCommand getDefaultCommand() {
        return this.defaultCommand;
    }

    public final void setDefaultCommand(ScreenCommand command) {
        this.defaultCommand = command;
    }

    public final ScreenCommand getBackCommand() {
        return this.backCommand;
    }

    /**
     * The command the back key fires.
     */
    public final void setBackCommand(ScreenCommand command) {
        this.backCommand = command;
    }

    public final ScreenCommand getClearCommand() {
        return this.clearCommand;
    }

    /**
     * The command the clear key fires; without one the clear key goes to the focused component.
     */
    public final void setClearCommand(ScreenCommand command) {
        this.clearCommand = command;
    }

    /**
     * The Select command of a menu dialog, which stands for the highlighted entry.
     */
    public final ScreenCommand getMenuSelectCommand() {
        return menuSelectCommand;
    }

    static ScreenCommand getMenuCancelCommand() {
        return menuCancelCommand;
    }

    static boolean isReverseSoftButtons() {
        return false;
    }

    /**
     * A picked command reaches the screen unless disabled.
     */
    static void dispatchCommand(Screen screen, ScreenCommand command) {
        if (command.isEnabled()) {
            screen.actionCommand(command);
        }
    }

    /**
     * What the screen does with a picked command after the command's own action: nothing here.
     */
    void actionCommand(ScreenCommand command) {
    }

    /**
     * The list the Menu shows, one entry per command.
     */
    ItemList createCommandList(Vector commands) {
        Object[] items = new Object[commands.size()];
        commands.copyInto(items);
        return new ItemList(new ListModel(items));
    }

    /**
     * Shows the menu dialog and waits for it to close; returns the command it closed with.
     */
    ScreenCommand showMenuDialog(AlertDialog dialog) {
        return dialog.showModal();
    }

    /**
     * After the screen's menu closed while another screen came up: unless that is a dialog, which
     * returns to what was under it, the screen is shown again.
     */
    static void showAgain(Screen screen, boolean underDialog) {
        if (!underDialog) {
            screen.show();
        }
    }

    /**
     * Runs the listener when the key is released on this screen.
     */
    public final void bindKey(int keyCode, ActionListener listener) {
        if (this.keyListeners == null) {
            this.keyListeners = new Hashtable();
        }
        this.keyListeners.put(new Integer(keyCode), listener);
    }

    // ---------------------------------------------------------------- showing

    /**
     * Shows the screen (showOver); off the UI thread it is shown from there.
     */
    public final void show() {
        AppContext ctx = AppContext.getInstance();
        if (!ctx.isUiThread()) {
            ctx.callSerially(new TaskRunner(this, null));
            return;
        }
        showOver(ctx.getCurrent());
    }

    /**
     * On the UI thread: makes this the screen on the display, after closing any dialog shown;
     * with a transition (the closing dialog's out transition, else this screen's in transition)
     * the change is animated.
     */
    void showOver(Screen current) {
        AlertDialog.closeAll();
        display(this, current instanceof AlertDialog ? current.getTransitionOut() : this.transitionIn);
    }

    /**
     * Shows the screen again.
     */
    public void goBack() {
        show();
    }

    /**
     * Puts the screen on the display, visible, painting the transition from the screen shown
     * before.
     */
    static void display(Screen screen, TransitionBase transition) {
        AppContext ctx = AppContext.getInstance();
        Screen source = ctx.getCurrent();
        screen.setVisible(true);
        ctx.setCurrent(screen);
        screen.transition = null;
        if (transition != null && source != null && source != screen) {
            PollingTask task = new PollingTask(transition.copy(), source, screen);
            if (task.animate()) {
                screen.transition = task;
            }
        }
    }

    public final boolean isShown() {
        return AppContext.getInstance().getCurrent() == this;
    }

    /**
     * The screen on the display now, e.g. the dialog shown over this one.
     */
    public final Screen getCurrentItem() {
        return AppContext.getInstance().getCurrent();
    }

    public final void setTransitionIn(TransitionBase transition) {
        this.transitionIn = transition;
    }

    public final void setTransitionOut(TransitionBase transition) {
        this.transitionOut = transition;
    }

    final TransitionBase getTransitionOut() {
        return this.transitionOut;
    }

    final TransitionBase getTransitionIn() {
        return this.transitionIn;
    }

    // ---------------------------------------------------------------- animation and painting

    /**
     * Animatables are ticked with the screen while it is shown.
     */
    public final void addAnimatable(Animatable animatable) {
        if (!this.animatables.contains(animatable)) {
            this.animatables.addElement(animatable);
        }
    }

    public final void deregisterAnimated(Animatable animatable) {
        this.animatables.removeElement(animatable);
    }

    public boolean animate() {
        if (this.transition != null) {
            if (!this.transition.animate()) {
                this.transition = null;
            }
            return true;
        }
        boolean changed = super.animate();
        Animatable[] list = new Animatable[this.animatables.size()];
        this.animatables.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            changed |= list[i].animate();
        }
        return changed;
    }

    /**
     * The running transition, else the screen and the overlay over it.
     */
    void paintInternal(Graphics2 g) {
        if (this.transition != null) {
            this.transition.paint(g);
            return;
        }
        super.paintInternal(g);
        if (this.overlay != null) {
            this.overlay.paintComponent(g, false);
        }
    }

    /**
     * Paints the whole screen where it is, as the backdrop of a dialog over it.
     */
    public final void draw(Graphics2 g) {
        super.paintInternal(g);
    }

    // ---------------------------------------------------------------- keys

    /**
     * While key targets are registered, the last one takes the keys the bar does not.
     */
    public final void addKeyTarget(KeyTarget target) {
        this.keyTargets.addElement(target);
    }

    public final void removeKeyTarget(KeyTarget target) {
        this.keyTargets.removeElement(target);
    }

    private boolean isBarKey(int keyCode) {
        return keyCode == leftSoftKey || keyCode == rightSoftKey || keyCode == rightSoftKeyAlt
                || keyCode == backKey || keyCode == backKeyAlt
                || keyCode == clearKey && this.clearCommand != null
                || AppContext.getInstance().isThirdSoftButton() && AppContext.getInstance().getGameAction(keyCode) == 8;
    }

    public void keyPressed(int keyCode) {
        if (isBarKey(keyCode)) {
            this.softButtonBar.handleKeyPressed(keyCode);
        } else if (this.keyTargets.size() > 0) {
            ((KeyTarget) this.keyTargets.lastElement()).keyPressed(keyCode);
        } else {
            super.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        if (isBarKey(keyCode)) {
            this.softButtonBar.handleKeyReleased(keyCode);
        } else if (this.keyTargets.size() > 0) {
            ((KeyTarget) this.keyTargets.lastElement()).keyReleased(keyCode);
        } else {
            super.keyReleased(keyCode);
        }
        ActionListener bound;
        if (this.keyListeners != null && (bound = (ActionListener) this.keyListeners.get(new Integer(keyCode))) != null) {
            bound.onAction(new Event(this, keyCode));
        }
    }
}
