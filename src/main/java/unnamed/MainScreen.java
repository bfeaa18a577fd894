package unnamed;

import java.util.Vector;

/**
 * The app's main form. Its commands go to the controller. Its Menu marks the composite entries
 * with an arrow; such an entry, fired or kept selected for two seconds, opens its children in a
 * dialog of their own (DialogPoller).
 */
public final class MainScreen extends Screen {
    private MainController controller;
    /**
     * The menu dialog being shown, its list's poller and the composite entry selected in it.
     */
    private AlertDialog menuDialog;
    private DialogPoller poller;
    private CompositeNode currentNode;

    public MainScreen(MainController controller, String title) {
        super(title);
        this.controller = controller;
        Screen.getSoftButtonBar(this).setListener(new ArrowItem(this));
    }

    /**
     * The controller hears the commands picked on this form.
     */
    public final void setController(MainController controller) {
        this.controller = controller;
    }

    void actionCommand(ScreenCommand command) {
        if (this.controller != null) {
            this.controller.onAction(new Event(command));
        }
    }

    /**
     * Empties the content pane.
     */
    public final void clear() {
        getContentPane().removeAll();
    }

    /**
     * Takes the theme again for everything on the form, then lays it out.
     */
    public final void refreshDisplay() {
        refresh();
        revalidate();
    }

    ItemList createCommandList(Vector commands) {
        ItemList list = super.createCommandList(commands);
        this.poller = new DialogPoller(this, list);
        this.currentNode = null;
        list.addActionListener(this.poller);
        list.addIndexListener(this.poller);
        this.poller.indexChanged(list.getSelectedIndex());
        return list;
    }

    ScreenCommand showMenuDialog(AlertDialog dialog) {
        this.menuDialog = dialog;
        dialog.addAnimatable(this.poller);
        try {
            return super.showMenuDialog(dialog);
        } finally {
            this.menuDialog = null;
            this.currentNode = null;
        }
    }

    static AlertDialog getMenuDialog(MainScreen screen) {
        return screen.menuDialog;
    }

    static CompositeNode getCurrentNode(MainScreen screen) {
        return screen.currentNode;
    }

    /**
     * A composite entry newly selected is polled until its two seconds are up.
     */
    static void setCurrentNode(MainScreen screen, CompositeNode node) {
        screen.currentNode = node;
        if (node != null && screen.menuDialog != null) {
            screen.menuDialog.addAnimatable(screen.poller);
        }
    }
}
