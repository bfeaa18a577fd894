package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen shown as a box over the screen it was opened from, which goes on painting behind it.
 * Its commands are on the soft keys; picking one closes it, and that command is what the dialog
 * closed with. A dialog shown modally returns only when it is closed, on the UI thread (which
 * goes on painting and handling keys meanwhile) and on any other thread. Showing a plain screen
 * closes every dialog; closing a dialog shows again the screen under it.
 */
public class AlertDialog extends Screen implements Runnable {
    /**
     * The dialogs being shown, the topmost last.
     */
    private static final Vector open = new Vector();
    private static final ScreenCommand closeCommand = new ScreenCommand("Close");
    private static boolean closeEnabled;

    private Screen previous;
    private boolean disposed;
    private ScreenCommand lastCommand;
    private long timeout;
    private long expiry;
    private boolean menuMode;
    private int top = -1;
    private int bottom;
    private int left;
    private int right;
    private final Hashtable regions = new Hashtable();

    public AlertDialog() {
        super("");
        getStyle().setTransparency(0);
        this.body.setUnselectedStyle(StyleManager.getInstance().getStyle("Dialog"));
        this.body.setOpaque(true);
    }

    // ---------------------------------------------------------------- the static dialogs

    /**
     * Shows the text in a dialog with the given commands (none: it closes on its timeout or the
     * back key when close is enabled) and waits until it is closed. A timeout of 0 never expires.
     * The app gives no default command or icon, and the type changes nothing.
     */
    public static void show(String title, String text, ScreenCommand defaultCommand, ScreenCommand[] commands, int type,
            Bitmap icon, long timeout, TransitionBase transition) {
        create(title, textBody(text), commands, timeout, transition).showModal();
    }

    public static void show(String title, Component body, ScreenCommand defaultCommand, ScreenCommand[] commands, int type,
            Bitmap icon, long timeout, TransitionBase transition) {
        create(title, body, commands, timeout, transition).showModal();
    }

    public static void show(String title, Component body, ScreenCommand[] commands, int type, Bitmap icon, long timeout,
            TransitionBase transition) {
        create(title, body, commands, timeout, transition).showModal();
    }

    public static void show(String title, Component body, ScreenCommand[] commands) {
        create(title, body, commands, 0L, null).showModal();
    }

    /**
     * Asks a question with an OK and a cancel command and waits for the answer: true for OK.
     */
    public static boolean confirm(String title, String text, String okText, String cancelText) {
        ScreenCommand ok = new ScreenCommand(okText);
        ScreenCommand[] commands = {ok, new ScreenCommand(cancelText)};
        return create(title, textBody(text), commands, 0L, null).showModal() == ok;
    }

    /**
     * While set, the back key closes the dialogs shown.
     */
    public static boolean isCloseEnabled() {
        return closeEnabled;
    }

    public static void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
    }

    private static BaseTextField textBody(String text) {
        BaseTextField field = new BaseTextField(3, 30);
        field.getStyle().setBorder((Border) null);
        field.setEditable(false);
        field.setFocusable(false);
        field.setWrapping(true);
        field.setText(text);
        return field;
    }

    /**
     * The first two commands go on the soft keys in their order; the last one is also the back
     * command.
     */
    private static AlertDialog create(String title, Component body, ScreenCommand[] commands, long timeout,
            TransitionBase transition) {
        AlertDialog dialog = new AlertDialog();
        dialog.getTitleComponent().setText(title);
        dialog.getTitleComponent().setVisible(title != null && title.length() > 0);
        dialog.setLayout(new BorderLayout());
        dialog.add("Center", body);
        if (commands != null && commands.length > 0) {
            for (int i = 0; i < commands.length; i++) {
                dialog.addCommand(commands[i]);
            }
            dialog.setBackCommand(commands[commands.length - 1]);
        } else if (closeEnabled) {
            dialog.setBackCommand(closeCommand);
        }
        dialog.timeout = timeout;
        dialog.setTransitionIn(transition);
        dialog.setTransitionOut(transition);
        return dialog;
    }

    // ---------------------------------------------------------------- showing and closing

    /**
     * Shows the dialog and waits until it is closed; returns the command it closed with, null
     * when it closed otherwise.
     */
    final ScreenCommand showModal() {
        show();
        AppContext.getInstance().invokeAndBlock(this);
        return this.lastCommand;
    }

    /**
     * Waits until the dialog is closed.
     */
    public final void run() {
        synchronized (AppContext.lock) {
            while (!this.disposed) {
                try {
                    AppContext.lock.wait(100L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Shows the dialog at these distances from the display's edges (the bottom one from the
     * soft-button bar); modal, it waits until closed.
     */
    public final void show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        if (modal) {
            showModal();
        } else {
            show();
        }
    }

    /**
     * Shows the dialog over the screen shown now, without waiting; a dialog already shown comes
     * to the top again, closing those over it.
     */
    void showOver(Screen current) {
        int at = open.indexOf(this);
        if (at >= 0) {
            while (open.size() > at + 1) {
                ((AlertDialog) open.lastElement()).close();
            }
            display(this, current instanceof AlertDialog ? current.getTransitionOut() : null);
            return;
        }
        synchronized (AppContext.lock) {
            this.disposed = false;
            this.lastCommand = null;
            open.addElement(this);
        }
        this.previous = current;
        WidgetPainter painter = new WidgetPainter(this, this, new WidgetPainter(this));
        painter.setBackground(current);
        getStyle().setBgPainter(painter);
        this.expiry = this.timeout > 0 ? System.currentTimeMillis() + this.timeout : 0;
        display(this, getTransitionIn());
    }

    /**
     * Takes the dialog, and the dialogs over it, off the display and shows what was under it.
     */
    public final void dispose() {
        int at = open.indexOf(this);
        if (at < 0) {
            close();
            return;
        }
        Screen current = AppContext.getInstance().getCurrent();
        boolean showing = false;
        while (open.size() > at) {
            AlertDialog d = (AlertDialog) open.lastElement();
            showing |= d == current;
            d.close();
        }
        if (showing && this.previous != null) {
            this.previous.show();
        }
    }

    /**
     * Closes the dialog with the command, which showModal then returns.
     */
    public final void closeWithCommand(ScreenCommand command) {
        this.lastCommand = command;
        dispose();
    }

    /**
     * A command picked in a dialog closes it.
     */
    void actionCommand(ScreenCommand command) {
        closeWithCommand(command);
    }

    private void close() {
        synchronized (AppContext.lock) {
            open.removeElement(this);
            this.disposed = true;
            AppContext.lock.notifyAll();
        }
    }

    /**
     * Closes every dialog shown, as a plain screen comes up.
     */
    static void closeAll() {
        while (open.size() > 0) {
            ((AlertDialog) open.lastElement()).close();
        }
    }

    /**
     * Lets go of the screen the dialog was painted over.
     */
    public final void release() {
        getStyle().setBgPainter(null);
        this.previous = null;
    }

    public boolean animate() {
        if (this.expiry > 0 && System.currentTimeMillis() >= this.expiry) {
            this.expiry = 0;
            dispose();
        }
        return super.animate();
    }

    // ---------------------------------------------------------------- the box

    /**
     * The box: title over content pane.
     */
    public final Panel getRootPanel() {
        return this.body;
    }

    public final void setDialogStyle(Style style) {
        this.body.setUnselectedStyle(style);
    }

    /**
     * A menu sits at the bottom, across the display.
     */
    public final void setMenuMode(boolean menuMode) {
        this.menuMode = menuMode;
    }

    public final Button getSoftButton(int index) {
        return Screen.getSoftButtonBar(this).getButtons()[index];
    }

    public final int getSoftButtonCount() {
        return Screen.getSoftButtonBar(this).getButtons().length;
    }

    public void add(String constraint, Component c) {
        super.add(constraint, c);
        this.regions.put(constraint, c);
    }

    /**
     * Shows or hides what was added to the region.
     */
    public final void setPanelVisible(String region, boolean visible) {
        Component c = (Component) this.regions.get(region);
        if (c != null) {
            c.setVisible(visible);
            revalidate();
        }
    }

    /**
     * Lays the content out again and paints it.
     */
    public final void refreshContent() {
        revalidate();
    }

    /**
     * The bar across the bottom; the box at its place above it: centred at its preferred size, at
     * the given distances from the edges, or, for a menu, at the bottom across the display.
     */
    public void layout() {
        SoftButtonBar bar = Screen.getSoftButtonBar(this);
        int width = getWidth();
        int barHeight = Math.min(Layout.prefH(bar), getHeight());
        Layout.place(bar, 0, getHeight() - barHeight, width, barHeight);
        bar.layout();
        int area = getHeight() - barHeight;
        int w = Math.min(Layout.prefW(this.body), width);
        int h = Math.min(Layout.prefH(this.body), area);
        int x = (width - w) / 2;
        int y = (area - h) / 2;
        if (this.menuMode) {
            x = 0;
            w = width;
            y = area - h;
        } else if (this.top >= 0) {
            x = this.left;
            y = this.top;
            w = Math.max(0, width - this.left - this.right);
            h = Math.max(0, area - this.top - this.bottom);
        }
        Layout.place(this.body, x, y, w, h);
        this.body.layout();
    }
}
