/*
 * Builds and drives a download status screen: a header with banner, optional upgrade button and a
 * column-heading row, a list of download entries, and a status line that scrolls the selected
 * entry's title. buildUi must run once before getComponent. Each getComponent call refreshes the
 * greeting and upgrade button, removes link buttons added earlier and, when ads are enabled,
 * queues a request whose reply reaches onData, which inserts new link buttons after the banner.
 * bindTo attaches the live model, and its index and selection changes go to indexChanged, which
 * swaps the pause or resume command and sets the running flag that showMenu reads. refresh and
 * showMenu hand their work to the UI thread through callSerially when called from another thread.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;
import java.util.Vector;

public final class DownloadScreen implements DownloadListener, ActionListener, IndexListener, SelectionListener {

    private Panel root;
    private ItemList downloadList;
    /**
     * Shows the selected entry's title as a ticker, and is cleared when the list is empty or
     * nothing is selected.
     */
    Label statusLabel;
    private Label greetingLabel;
    /**
     * Whether the selected entry counted as running at the last indexChanged. It starts true, so
     * the menu offers Pause until a selection says otherwise.
     */
    private boolean running = true;
    private Button upgradeButton;
    private Panel headerPanel;
    private Label bunnerLabel;
    /**
     * Link buttons currently placed in headerPanel from ad replies. getComponent removes all of
     * them before it sends a new request. Adding and removing both synchronize on this vector.
     */
    private Vector items = new Vector(5);

    /**
     * Creates the whole component tree once and leaves the list with an empty model until bindTo
     * supplies the real one.
     */
    public final void buildUi() {
        root = new Panel(new BorderLayout());
        headerPanel = new Panel(new FlowLayout(2));

        greetingLabel = new Label("Hello, Guest");
        greetingLabel.setAlignment(1);

        upgradeButton = new Button("You want to download faster? Click here");
        upgradeButton.setAlignment(4);
        upgradeButton.getStyle().setBorder(null);
        upgradeButton.getStyle().setFont(Font2.createFontFromParams(0, 5, 8));
        upgradeButton.addActionListener(new MainMenuAction(this));

        // If images.res cannot be read, r stays null and the banner becomes a text label.
        ResourceLoader r = null;
        try {
            r = ResourceLoader.load("/images.res");
        } catch (IOException ioe) {
            // falls back to a text banner below
        }

        if (r != null) {
            bunnerLabel = new Label(r.getImage("banner"));
        } else {
            bunnerLabel = new Label("banner");
        }

        bunnerLabel.setAlignment(4);

        downloadList = new AlwaysEnabledItem(this);
        downloadList.setAlignment(0);
        downloadList.setFixedSelection(0);
        downloadList.setScrollToSelected(true);
        downloadList.setSmoothScrolling(true);
        downloadList.getStyle().setTransparency(0);
        downloadList.setFocusPainted(false);
        ListModel listData = new ListModel();
        downloadList.setModel(listData);
        downloadList.setRenderer(new DownloadRowView());

        // List actions go to onAction, which opens the options menu only when the list has
        // entries.
        downloadList.addActionListener((ActionListener) this);

        headerPanel.add(bunnerLabel);
        {
            Label titleLabel = new Label("Download Status");
            titleLabel.getStyle().setFgColor(34110);
            titleLabel.setAlignment(4);
            headerPanel.add(titleLabel);
        }

        // pan2 is the column-heading row above the list. It copies the list's four padding and
        // margin values so the headings line up with the rows below.
        Panel pan2 = new Panel(new BorderLayout());
        Panel pan3 = new Panel(new GridLayout(1, 3));
        headerPanel.add(pan2);
        {
            pan2.setScrollable(false);
            Style tableHeaderStyle = new Style(pan2.getStyle());
            tableHeaderStyle.setPadding(downloadList.getStyle().getPadding(0), downloadList.getStyle().getPadding(2), downloadList.getStyle().getPadding(1), downloadList.getStyle().getPadding(3));
            tableHeaderStyle.setMargin(downloadList.getStyle().getMargin(0), downloadList.getStyle().getMargin(2), downloadList.getStyle().getMargin(1), downloadList.getStyle().getMargin(3));
            tableHeaderStyle.setTransparency(255);
            tableHeaderStyle.setBorder(Border.ofOutset());
            tableHeaderStyle.setBgColor(-4144960);
            pan2.setUnselectedStyle(tableHeaderStyle);

            pan3.getStyle().setTransparency(255);
            pan3.getStyle().setBgColor(-4144960);
            Bitmap fi;
            ResourceLoader r1 = null;
            try {
                r1 = ResourceLoader.load("/images.res");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Without images.res the label keeps its text size, as the banner above does.
            fi = r1 != null ? r1.getImage("folderIcon") : null;
            Component bla = new Label("");
            if (fi != null) {
                bla.setPreferredSize(new Size(fi.getWidth(), fi.getHeight()));
            }
            bla.getStyle().setTransparency(0);
            pan3.add(new Label("Name"));
            pan3.add(new Label("Status"));
            Label progressLabel = new Label("Progress");
            // Sets the Progress column to the width of "100%" in its own font, so the widest
            // percentage fits.
            progressLabel.setPreferredWidth(progressLabel.getStyle().getFont().stringWidth("100%"));

            pan3.add(progressLabel);

            pan2.add("Center", pan3);
        }
        root.add("North", headerPanel);
        Panel ab = new Panel(new FlowLayout(2));
        ab.add(downloadList);
        root.add("Center", ab);
        // ab is reused as the south panel that holds statusLabel.
        ab = new Panel(new BorderLayout());
        statusLabel = new Label();
        ab.add("Center", statusLabel);
        root.add("South", ab);
    }

    /**
     * Reads the static flags again on every call, so showing the screen again keeps its header
     * current. When the upgrade button is visible it is inserted at index 1, right after the
     * banner (the first child added), and only if it is absent, so repeated calls add no
     * duplicates.
     */
    public final Component getComponent() {
        upgradeButton.setText(FileShareMidlet2.upgradeText);
        if (FileShareMidlet2.hideUpgradeButton) {
            headerPanel.remove(upgradeButton);
        } else {
            if (!headerPanel.contains(upgradeButton)) {
                headerPanel.add(1, upgradeButton);
            }
        }
        if (root == null) {
            throw new IllegalStateException("must call to init prior to getComponent");
        }
        downloadList.invalidate();
        // Link buttons from the previous request are removed under the items lock, so a reply
        // being handled in onData cannot interleave with the removal.
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                headerPanel.remove((Component) items.elementAt(i));
            }
            items.removeAllElements();
        }
        // An empty saved nick shows as Guest. For example, an empty nick with showDownloadsRemain
        // set and 7 remaining gives "Hello, Guest (7credits)".
        String val = RegistrationScreen2.savedNick;
        if (val.equals("")) {
            val = "Guest";
        }
        String converCon = "";
        if (FileShareMidlet2.showDownloadsRemain) {
            converCon = "(" + FileShareMidlet2.downloadsRemain + "credits)";
        }
        greetingLabel.setText("Hello, " + val + " " + converCon);
        if (FileShareMidlet2.showAds) {
            // The request URL is serverUrl followed by "?f=19&width=<screen width>&pagenumber=3".
            // The reply goes to onData, and a failure goes to onError, which ignores it.
            StringBuffer url = new StringBuffer(String.valueOf(FileShareMidlet2.serverUrl));
            url.append("?f=");
            url.append(19);
            url.append("&width=").append(MainController.getInstance().getScreenWidth());
            url.append("&pagenumber=");
            url.append(3);
            RequestQueue.getInstance().enqueue(url.toString(), null, this);
        }
        return root;
    }

    /**
     * Registers this screen as both index and selection listener, so either kind of change runs
     * indexChanged.
     */
    public final void bindTo(ListModel model) {
        downloadList.setModel(model);
        downloadList.addIndexListener(this);
        model.addSelectionListener((SelectionListener) this);
        downloadList.requestFocus();
    }

    public final ItemList getList() {
        return downloadList;
    }

    public final void refresh() {
        // DownloadManager changes the queue under the list, so the list is measured again, on
        // the UI thread: its rows set styles, which waits for the UI thread.
        if (AppContext.getInstance().isUiThread()) {
            downloadList.invalidate();
            root.revalidate();
        } else {
            AppContext.getInstance().callSerially(new RefreshListTask(this));
        }
    }

    /**
     * The event value is not used. The method does nothing while the screen is not on a form. Both
     * commands are removed first so that at most one of pause and resume remains. For example, a
     * selected entry whose isSelected is true gets the pause command and sets running true, so the
     * menu then offers Pause.
     */
    public final void indexChanged(int event) {
        if (root.getForm() == null) {
            return;
        }
        MainController.getInstance().removeCommand(MainController.getInstance().resumeCommand);
        MainController.getInstance().removeCommand(MainController.getInstance().pauseCommand);
        if (downloadList.getModel().size() > 0 && downloadList.getSelectedIndex() >= 0) {
            DownloadEntry ent = (DownloadEntry) downloadList.getModel().get(downloadList.getSelectedIndex());
            if (ent.isSelected) {
                MainController.getInstance().addCommand(MainController.getInstance().pauseCommand);
                running = true;
            } else {
                MainController.getInstance().addCommand(MainController.getInstance().resumeCommand);
                running = false;
            }
            if (statusLabel.getForm() != null) {
                // The ticker is stopped before the text changes and restarted afterwards, so it
                // scrolls the new title from the start.
                statusLabel.stopTicker();
                statusLabel.setText(ent.title);
                statusLabel.startTicker(70L, true);
            }
        } else {
            if (statusLabel.getForm() != null) {
                statusLabel.setText("");
                statusLabel.stopTicker();
            }
        }
    }

    /**
     * Stops the selected entry through DownloadManager, then reruns indexChanged so the commands
     * and the running flag are read again. Does nothing on an empty list or when there is no
     * selection.
     */
    public final void pauseSelected() {
        if (downloadList.getModel().size() > 0 && downloadList.getSelectedIndex() >= 0) {
            DownloadEntry ent = (DownloadEntry) downloadList.getModel().get(downloadList.getSelectedIndex());
            DownloadManager.getInstance().setRunning(ent, false);
            indexChanged(0);
        }
    }

    /**
     * Mirror of pauseSelected: restarts the selected entry and rereads its state through
     * indexChanged.
     */
    public final void resumeSelected() {
        if (downloadList.getModel().size() > 0 && downloadList.getSelectedIndex() >= 0) {
            DownloadEntry ent = (DownloadEntry) downloadList.getModel().get(downloadList.getSelectedIndex());
            DownloadManager.getInstance().setRunning(ent, true);
            indexChanged(0);
        }
    }

    /**
     * Both indices are ignored; the current selection is read again from the list.
     */
    public final void selectionChanged(int oldSelection, int newSelection) {
        indexChanged(0);
    }

    public final void onAction(Event event) {
        if (downloadList.getModel().size() > 0) {
            showMenu();
        }

    }

    /**
     * Builds a fresh options panel on every call: Force start, Delete, Pause or Resume depending
     * on running, and Close. Each listener receives this screen and the panel. When called off the
     * UI thread, ShowMenuCallback is queued instead and reaches showMenu again through showMenuOf.
     */
    private void showMenu() {
        Panel optionsPanel = new Panel(new FlowLayout(2));
        Panel pan;
        Button cr;
        pan = new Panel(new BorderLayout());
        cr = new Button("Force start");
        cr.setAlignment(4);
        cr.addActionListener(new FileInfoAction(this, optionsPanel));
        pan.add("Center", cr);
        optionsPanel.add(pan);

        pan = new Panel(new BorderLayout());
        cr = new Button("Delete");
        cr.setAlignment(4);
        cr.addActionListener(new DeleteFileAction(this, optionsPanel));
        pan.add("Center", cr);
        optionsPanel.add(pan);

        if (running) {
            pan = new Panel(new BorderLayout());
            cr = new Button("Pause");
            cr.setAlignment(4);
            cr.addActionListener(new PauseAndCloseListener(this, optionsPanel));
            pan.add("Center", cr);
            optionsPanel.add(pan);
        } else {
            pan = new Panel(new BorderLayout());
            cr = new Button("Resume");
            cr.setAlignment(4);
            cr.addActionListener(new ResumeAndCloseListener(this, optionsPanel));
            pan.add("Center", cr);
            optionsPanel.add(pan);
        }

        pan = new Panel(new BorderLayout());
        cr = new Button("Close");
        cr.setAlignment(4);
        cr.addActionListener(new DismissFormListener(this, optionsPanel));
        pan.add("Center", cr);
        optionsPanel.add(pan);

        if (AppContext.getInstance().isUiThread()) {
            // The dialog opens with a slide transition of direction 1, which SlideTransition
            // treats as vertical, reversed, with duration 1000. Focus goes back to the list once
            // show returns.
            AlertDialog.show("Options", optionsPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));

            downloadList.requestFocus();
        } else {
            AppContext.getInstance().callSerially(new ShowMenuCallback(this));
        }
    }

    /**
     * A failed ad request is ignored, and the header stays without link buttons.
     */
    public final void onError(String error) {
    }

    /**
     * The reply is a 4-byte item count, then for each item a 4-byte type and two strings: a label
     * or image address, then the link URL. pos advances by 4 for each int and by encodedLength for
     * each string. Any exception is swallowed, so a truncated reply keeps the buttons already
     * added.
     */
    public final void onData(byte[] data) {
        try {
            int pos = 0;
            int numItems = BinaryUtils.readInt(data, pos);
            pos += 4;
            Button btn;
            // new link buttons go right after the banner
            int position = headerPanel.indexOf(bunnerLabel);
            for (int i = 0; i < numItems; i++) {
                int type = BinaryUtils.readInt(data, pos);
                pos += 4;
                String val = BinaryUtils.readString(data, pos);
                pos += BinaryUtils.encodedLength(val);
                String url = BinaryUtils.readString(data, pos);
                pos += BinaryUtils.encodedLength(url);

                btn = new Button();
                btn.getStyle().setPadding(0, 0, 0, 0);
                btn.getStyle().setMargin(0, 0, 0, 0);
                btn.setAlignment(4);
                btn.getStyle().setFont(Font2.createFontFromParams(0, 0, 0), false);
                btn.addActionListener(new OpenUrlAction(this, url));
                if (type == 2) {
                    btn.setText(val);
                    synchronized (items) {
                        headerPanel.add(position + 1, btn);
                        headerPanel.repaint();
                        downloadList.requestFocus();
                        root.revalidate();
                        root.repaint();
                        items.addElement(btn);
                    }
                } else {
                    // Any other type treats val as an image address. The handler receives the
                    // button and the banner position so it can place the button once the image
                    // arrives.
                    RequestQueue.getInstance().enqueue(val, null, new DownloadsLinkImageHandler(this, btn, position));
                }
            }
        } catch (Exception ex) {
        }
    }

    // accessors for ShowMenuCallback and for DownloadsLinkImageHandler, which adds a link button with an image
    static void showMenuOf(DownloadScreen screen) {
        screen.showMenu();
    }

    static Vector getItemsOf(DownloadScreen screen) {
        return screen.items;
    }

    static Panel getNorthPanelOf(DownloadScreen screen) {
        return screen.headerPanel;
    }

    static ItemList getListFrom(DownloadScreen screen) {
        return screen.downloadList;
    }

    static Panel getRootPanelOf(DownloadScreen screen) {
        return screen.root;
    }
}
