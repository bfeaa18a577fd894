package unnamed;

/**
 * Watches the selected node of a browser and opens a selection dialog
 * for it.
 */
final class DialogPoller implements ActionListener, IndexListener, Animatable {
    private ItemList screen;
    private long lastTime;
    final MainScreen owner;

    public DialogPoller(MainScreen owner, ItemList screen) {
        this.owner = owner;
        this.screen = screen;
    }

    /**
     * Always returns false, so polling never asks for a repaint.
     */
    public final boolean animate() {
        if (MainScreen.getCurrentNode(owner) == null) {
            // No node is selected, stop polling
            MainScreen.getMenuDialog(owner).deregisterAnimated(this);
        } else {
            // Open the dialog once the selection is 2 seconds old
            if (System.currentTimeMillis() - lastTime >= 2000L) {
                // Deregistering before the dialog is shown means each selection opens the dialog
                // at most once.
                MainScreen.getMenuDialog(owner).deregisterAnimated(this);
                showDialog();
            }
        }
        return false;
    }

    /**
     * Every new selection restarts the 2-second wait.
     */
    public final void indexChanged(int selection) {
        Object o;
        if ((o = screen.getSelectedItem()) != null && o instanceof CompositeNode) {
            MainScreen.setCurrentNode(owner, (CompositeNode) o);
            lastTime = System.currentTimeMillis();
        } else {
            MainScreen.setCurrentNode(owner, (CompositeNode) null);
        }
    }

    public final void paint(Graphics2 g) {
    }

    public final void onAction(Event evt) {
        if (MainScreen.getCurrentNode(owner) != null) {
            // The event is consumed whenever a node is selected, even when that node has no
            // children and no dialog opens.
            evt.markConsumed();

            if (CompositeNode.childrenOf(MainScreen.getCurrentNode(owner)).length > 0) {
                MainScreen.getMenuDialog(owner).deregisterAnimated(this);
                showDialog();
            }
        }
    }

    private void showDialog() {
        AlertDialog dialog = new AlertDialog();
        ItemList listBox = new ItemList(new ListModel(MainScreen.getCurrentNode(owner).getChildren()));
        listBox.setSmoothScrolling(false);
        listBox.getStyle().setTransparency(0);
        listBox.addActionListener(new DeferredNavigationListener(this, dialog, listBox));
        dialog.setLayout(new BorderLayout());
        // As in the main menu, the list gets the dialog's height and scrolls to its selection.
        dialog.setScrollable(false);
        dialog.add("Center", listBox);

        // Creates a deferred command for selecting the node
        DeferredCommand select = new DeferredCommand(this, "Select", listBox);
        AlertDialog parent = MainScreen.getMenuDialog(owner);
        CancelCommand cancel = new CancelCommand(this, "Cancel", parent);

        //Adds the commands to the dialog
        dialog.addCommand(MainScreen.getMenuDialog(owner).getBackCommand());
        dialog.addCommand(cancel);
        dialog.addCommand(select);

        MainScreen.getMenuDialog(owner).revalidate();

        // Show directly on the event thread, otherwise defer the call
        if (AppContext.getInstance().isUiThread()) {
            // The dialog is shown immediately on the event thread. Otherwise it is posted with
            // callSerially.
            dialog.show(owner.getHeight() / 2, 20,
                    owner.getWidth() / 4, 20, true, true);
            return;
        }
        AppContext.getInstance().callSerially(new CenterRunnable(this, dialog));
    }
}
