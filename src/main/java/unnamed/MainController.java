/*
 * Singleton controller for the application's single main form. init builds the resources, theme,
 * menus and every sub-screen, then resumes saved downloads. onAction takes menu commands and swaps
 * the form's centre component for the matching screen. Most show methods display their dialog or
 * screen on the UI thread and otherwise post a Runnable through AppContext.callSerially. The File
 * menu is shared state that each handled command empties and the next screen refills, and showAds
 * is briefly forced off while a visible status label refreshes.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;
import com.cyravio.fileshare.SearchResult;

import java.io.IOException;
import java.util.Hashtable;

public final class MainController implements ActionListener {
    /**
     * Appended after the fixed Help text in command 8; empty until something assigns it.
     */
    public static String extraInfo = "";
    /**
     * Created lazily by getInstance under the class lock; stays null until the first call.
     */
    private static MainController instance = null;

    /**
     * The form every screen is placed on, in its "Center" slot; null until init, so every method
     * that touches it needs init to have run.
     */
    MainScreen mainForm;
    /**
     * Startup panel from createRootPanel: a header label above a progress item; showEmptyCenter
     * hides its centre and resumeRender refreshes it.
     */
    AlertDialog rootPanel;
    FileBrowser fileBrowser;
    SettingsScreen settingsView;
    private CreditsScreen creditsView;
    SearchScreen searchFormView;
    private SearchResultsScreen searchView;
    DownloadScreen transfersView;
    RegistrationScreen2 powerUsersView;
    /**
     * Display width read from AppContext in init; 0 before that.
     */
    public static int screenSize = 0;

    /**
     * Command ids select the case in onAction's switch; these two ids, 1 and 12, reach
     * showSettings and showPowerUsers.
     */
    private final ScreenCommand settingsCommand = new ScreenCommand("My settings", 1);
    private final ScreenCommand powerUsersCommand = new ScreenCommand("power users", 12);
    private final ScreenCommand aboutCommand;
    private final ScreenCommand helpCommand;
    private final ScreenCommand contactCommand;
    private final ScreenCommand inviteCommand;
    private ScreenCommand myDownloadsCommand;
    private final ScreenCommand exitCommand;
    /**
     * Null until buildSearchMenu runs; showMainMenu adds it to the form as it stands then.
     */
    private ScreenCommand searchMenu;
    /**
     * Emptied on every handled command and by startDownload, then refilled by the screen shown
     * (cases 2 and 3, showDownloads, addCommand).
     */
    private CompositeNode fileMenu;
    private CompositeNode popularMenu;
    private CompositeNode moreMenu;
    /**
     * Put in the File menu by cases 2 and 3 and by showDownloads; onAction also takes it off the
     * form's own command bar each time.
     */
    private ScreenCommand deleteCommand;
    private ScreenCommand changeUserCommand;

    private final ScreenCommand downloadsStatusCommand;
    private Label headerLabel;
    /**
     * True only from showDownloads until the next command onAction handles; other classes read it
     * through isTransferActive.
     */
    private boolean transferActive;
    /**
     * True only while confirmOpening's dialog waits, so showMainMenu does not show the form over
     * it.
     */
    private boolean openingShown;
    /**
     * Made in init with ids 601 and 602, above 100, so for them onAction only closes an open menu.
     */
    public ScreenCommand resumeCommand;
    public ScreenCommand pauseCommand;
    /**
     * Left null when the resource bundle fails to load in init.
     */
    public ResourceLoader imageResources;

    /**
     * Builds only the commands that need no controller reference; the commands that take this, and
     * all the menus, are made in init.
     */
    private MainController() {
        new ScreenCommand("Shared Files", 2);
        aboutCommand = new ScreenCommand("About", 7);
        helpCommand = new ScreenCommand("Help", 8);
        contactCommand = new ScreenCommand("Contact us", 9);
        new ScreenCommand("Get credits", 11);
        inviteCommand = new ScreenCommand("Invite", 10);
        myDownloadsCommand = new ScreenCommand("My downloads", 3);
        exitCommand = new ScreenCommand("Exit", 4);
        downloadsStatusCommand = new ScreenCommand("Downloads Status", 6);
        transferActive = false;
    }

    /**
     * Synchronized, so threads that race on the first call still get one shared controller.
     */
    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    /**
     * Reads the form's height, so it is valid only after init has built mainForm.
     */
    public final int getContentHeight() {
        return mainForm.getHeight();
    }

    /**
     * The display width taken in init; the link requests tell it to the server.
     */
    public final int getScreenWidth() {
        return screenSize;
    }

    /**
     * Order matters: AppContext is initialised first because later steps call
     * AppContext.getInstance(), and imageResources must be loaded before createRootPanel reads bitmaps
     * from it. A failed load is swallowed and leaves imageResources null.
     */
    public final void init() {
        AppContext.init(FileShareMidlet2.instance);
        try {
            // The bundle supplies the font, the themes and the startup bitmaps.
            imageResources = ResourceLoader.load("/images.res");
            // The font load is in the same try block, so a failed bundle load skips the font as
            // well.
            Font2.loadFont(imageResources.open("320"));
        } catch (IOException ignored) {
        }
        mainForm = new MainScreen(this, "");
        // The stored theme is set before the screens are built and the first prompts come up;
        // the configuration's reply sets it again.
        applyTheme();
        deleteCommand = new DeleteCommand(this, "Delete file", 600);
        changeUserCommand = new ChangeUserCommand(this, "Change User", 700);
        pauseCommand = new PauseCommand(this, "Pause", 601);
        resumeCommand = new ResumeCommand(this, "Resume", 602);
        ScreenCommand[] popularListItems = new ScreenCommand[]{new MoviesCommand(this, "Movies", 403), new MusicCommand(this, "Music", 402), new TvShowsCommand(this, "TV Shows", 404), new ImagesCommand(this, "Images", 401)};
        // The File menu starts empty; onAction clears it and each screen adds its own entries.
        fileMenu = new CompositeNode(this, "File", new ScreenCommand[0]);
        popularMenu = new CompositeNode(this, "Popular", popularListItems);
        moreMenu = new CompositeNode(this, "More", new ScreenCommand[]{this.inviteCommand, this.contactCommand, this.helpCommand, this.aboutCommand});
        // Read only after AppContext.init above; getScreenWidth returns this value.
        screenSize = AppContext.getInstance().getDisplayWidth();
        // Needs imageResources, which is why the bundle is loaded before this point.
        createRootPanel();
        mainForm.setScrollable(false);
        mainForm.setController(this);
        fileBrowser = new FileBrowser();
        settingsView = new SettingsScreen();
        settingsView.buildUi();
        powerUsersView = new RegistrationScreen2();
        powerUsersView.buildUi();
        creditsView = new CreditsScreen();
        creditsView.initScreen();
        searchFormView = new SearchScreen();
        searchFormView.buildUi();
        searchView = new SearchResultsScreen();
        searchView.buildUi();
        transfersView = new DownloadScreen();
        transfersView.buildUi();
        // Binds the download screen to the manager's queue and makes it the manager's listener, so
        // the transfers screen receives download events.
        transfersView.bindTo(DownloadManager.getInstance().getQueue());
        DownloadManager.getInstance().setListener(transfersView);
        // BorderLayout, so each screen switch below places its screen in the "Center" slot.
        mainForm.setLayout(new BorderLayout());
        mainForm.setVisible(false);
        fileBrowser.buildUi();
        // The saved queue goes on once the screens that show its progress and end are there.
        DownloadManager.getInstance().loadDownloads();
    }

    /**
     * Builds the zero-margin, zero-padding startup panel: an empty header label north and a
     * progress item made from the "progress" bitmap in the centre.
     */
    private void createRootPanel() {
        rootPanel = new AlertDialog();
        rootPanel.getStyle().setMargin(0, 0, 0, 0);
        rootPanel.getRootPanel().getStyle().setTransparency(0);
        rootPanel.getStyle().setPadding(0, 0, 0, 0);
        rootPanel.setLayout(new BorderLayout());
        headerLabel = new Label();
        headerLabel.setAlignment(4);
        rootPanel.add("North", headerLabel);
        Bitmap startup = imageResources.getImage("progress");
        rootPanel.add("Center", new ProgressItem(startup));
    }

    public final ResourceLoader getResources() {
        return imageResources;
    }

    /**
     * Looks up the theme named "Theme " followed by the stored THEME_OPT value; with nothing
     * stored the default "1" gives "Theme 1". The style manager takes that table, and the form is
     * redrawn directly on the UI thread or through ApplyThemeRunnable from any other thread.
     */
    public final void applyTheme() {
        ResourceLoader resLoader = getResources();
        SettingsStore settings = SettingsStore.getInstance();
        String theme = new StringBuffer("Theme ").append(settings.getString("THEME_OPT", "1")).toString();
        Hashtable t = resLoader.getTheme(theme);
        StyleManager.getInstance().setTheme(t);
        if (AppContext.getInstance().isUiThread()) {
            mainForm.refreshDisplay();
        } else {
            AppContext.getInstance().callSerially(new ApplyThemeRunnable(this));
        }
    }

    /**
     * Does nothing unless the opening screen is enabled. Off the UI thread it reposts itself
     * through ShowOpeningMessageRunnable; on it, Cancel exits the app only when
     * openingScreenExitAfterCancel is set and otherwise just returns. OK enqueues the opening
     * function request when that is enabled, then goes on to the URL step.
     */
    public final void showOpeningMessage() {
        if (FileShareMidlet2.openingScreenActive) {
            if (AppContext.getInstance().isUiThread()) {
                if (!confirmOpening()) {
                    if (FileShareMidlet2.openingScreenExitAfterCancel) {
                        FileShareMidlet2.instance.notifyDestroyed();
                    }

                    return;
                }

                if (FileShareMidlet2.openingScreenFunctionActive) {
                    RequestQueue.getInstance().enqueue(FileShareMidlet2.openingScreenFunction, null, null);
                }

                if (FileShareMidlet2.openingScreenUrlActive) {
                    try {
                        // With exitAfterOK set, the && stops before platformRequest, so the URL is
                        // never requested and the app exits. Otherwise the request is made and the
                        // app exits only when platformRequest returns true, which in MIDP means
                        // the MIDlet must close before the request is served.
                        if (!FileShareMidlet2.openingScreenExitAfterOK && !FileShareMidlet2.instance.platformRequest(FileShareMidlet2.openingScreenUrl)) {
                            return;
                        }

                        FileShareMidlet2.instance.notifyDestroyed();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                AppContext.getInstance().callSerially(new ShowOpeningMessageRunnable(this));
            }
        }
    }

    /**
     * Asks the opening message over the main form, which it returns to. The main menu, if it
     * comes while the message waits, is put on the form under it (showMainMenu).
     */
    private boolean confirmOpening() {
        mainForm.show();
        openingShown = true;
        try {
            return AlertDialog.confirm("Message", FileShareMidlet2.openingScreenText, "OK", "CANCEL");
        } finally {
            openingShown = false;
        }
    }

    /**
     * Handles commands with ids up to 100. It first resets shared screen state (empties the File
     * menu, drops Delete from the command bar, clears transferActive), then refreshes the visible
     * status label, runs the matching case, and finally revalidates and shows the form. Events
     * already consumed are ignored.
     */
    public final void onAction(Event cmd) {
        if (!cmd.isConsumed()) {
            // Ids above 100 return before any state changes: those commands act in their own
            // class, over the screen shown, once the menu they came from is closed. Id 100 itself is still handled below.
            if (cmd.getCommand().getId() > 100) {
                if (MainScreen.getMenuDialog(mainForm) != null) {
                    MainScreen.getMenuDialog(mainForm).dispose();
                }
                return;
            }
            fileMenu.clearChildren();
            mainForm.removeCommand(deleteCommand);
            transferActive = false;

            // ids 50..60 pick an entry of the search engine list
            if (cmd.getCommand().getId() >= 50 && cmd.getCommand().getId() <= 60) {
                // For example, id 52 reads element 2 of searchEngineIds and parses that string
                // into counter; a non-numeric entry throws NumberFormatException. Ids 50..60 have
                // no case in the switch below and fall to default.
                FileShareMidlet2.counter = Integer.parseInt((String) FileShareMidlet2.searchEngineIds.elementAt(cmd.getCommand().getId() - 50));
                if (AppContext.getInstance().isUiThread()) {
                    showSearchForm();
                } else {
                    AppContext.getInstance().callSerially(new ShowSearchFormRunnable(this));
                }
            }

            // showAds is saved and forced off only while the visible screen's label refreshes,
            // then restored, so the global flag is unchanged afterwards. The form must already
            // hold at least one item for getComponentAt(0).
            boolean shown = FileShareMidlet2.showAds;
            FileShareMidlet2.showAds = false;
            if (mainForm.getContentPane().getComponentAt(0).equals(searchView.getContentPanel())) {
                searchView.statusLabel.refresh();
            }

            if (mainForm.getContentPane().getComponentAt(0).equals(transfersView.getComponent())) {
                transfersView.statusLabel.refresh();
            }

            FileShareMidlet2.showAds = shown;
            // Each case builds or selects the screen for its id; the revalidate and show after the
            // switch apply to every case.
            switch (cmd.getCommand().getId()) {
                case 1:
                    showSettings();
                    break;
                case 2:
                    // Shared Files: the browser shows check boxes, Delete goes only into the File
                    // menu, and the selection starts at 0.
                    mainForm.clear();
                    mainForm.revalidate();
                    fileBrowser.setCheckBoxesVisible(true);
                    fileBrowser.setTitle("Shared Files");
                    mainForm.add("Center", fileBrowser.getContentPanel());
                    fileMenu.appendChild(deleteCommand);
                    fileBrowser.indexChanged(0);
                    break;
                case 3:
                    mainForm.clear();
                    mainForm.revalidate();
                    fileBrowser.setCheckBoxesVisible(false);
                    fileBrowser.setTitle("My Downloads");
                    fileBrowser.openPath(Downloads.saveRoot.substring("file:///".length()));
                    mainForm.add("Center", fileBrowser.getContentPanel());
                    fileMenu.appendChild(deleteCommand);
                    // Unlike Shared Files, Delete is also inserted into the form's own command bar
                    // at position 2.
                    mainForm.insertCommand(deleteCommand, 2);
                    fileBrowser.indexChanged(0);
                    break;
                case 4:
                    // Exits only when the user answers Yes; No leaves the current screen, which is
                    // then shown again.
                    if (AlertDialog.confirm("Confirm", "Are You Sure You Want To Exit?", "Yes", "No")) {
                        FileShareMidlet2.instance.notifyDestroyed();
                    }
                    break;
                case 5:
                    showSearchForm();
                    break;
                case 6:
                    showDownloads();
                    break;
                case 7:
                    // Collects garbage before the logo and footer bitmaps are loaded.
                    System.gc();
                    // About: logo north, footer south, and in the centre a title label above the
                    // configured about text in an unfocusable wrapping field.
                    Panel fp = new Panel(new BorderLayout());
                    fp.getStyle().setPadding(0, 0, 0, 0);
                    fp.getStyle().setMargin(0, 0, 0, 0);
                    fp.getStyle().setBgColor(0);
                    Bitmap imgTop = imageResources.getImage("logo");
                    Label fpnorth = new Label(imgTop);
                    fpnorth.getStyle().setTransparency(0);
                    fpnorth.setAlignment(4);
                    fp.add("North", fpnorth);
                    Bitmap south = imageResources.getImage("footer");
                    Label lsouth = new Label(south);
                    lsouth.getStyle().setTransparency(0);
                    lsouth.setAlignment(4);
                    fp.add("South", lsouth);
                    Label label = new Label("MTorrent");
                    Font2 smallBoldFont = Font2.createFontFromParams(0, 1, 16);
                    label.getStyle().setFont(smallBoldFont);
                    label.setAlignment(4);
                    label.setWrap(false);
                    label.getStyle().setFgColor(-1);
                    label.getStyle().setBorder((Border) null);
                    label.getStyle().setTransparency(0);
                    Panel labelsPanel = new Panel(new FlowLayout(2));
                    labelsPanel.getStyle().setTransparency(0);
                    labelsPanel.add(label);
                    String text = FileShareMidlet2.aboutScreenText;
                    BaseTextField textField = new BaseTextField(text);
                    Font2 smallPlainFont = Font2.createFontFromParams(0, 1, 0);
                    textField.getStyle().setFont(smallPlainFont);
                    textField.setFocusable(false);
                    textField.setEditable(true);
                    textField.setSingleLine(false);
                    textField.setWrapping(true);
                    textField.getStyle().setFgColor(-1);
                    textField.getStyle().setBorder((Border) null);
                    textField.setAlignment(4);
                    textField.getSelectedStyle().setFgColor(-1);
                    textField.setVisible(true);
                    textField.getStyle().setTransparency(0);
                    labelsPanel.add(textField);
                    fp.add("Center", labelsPanel);
                    mainForm.add("Center", fp);
                    break;
                case 8:
                    System.gc();
                    Panel fp2 = new Panel(new BorderLayout());
                    fp2.getStyle().setPadding(0, 0, 0, 0);
                    fp2.getStyle().setMargin(0, 0, 0, 0);
                    fp2.getStyle().setBgColor(0);
                    // Fixed credits text, then extraInfo.
                    text = new StringBuffer("MTorrent client 1.72\ndevelop by Example Studio\nwww.client-vendor.example\n").append(extraInfo).toString();
                    BaseTextField textField2 = new BaseTextField(text, 50, 50);
                    textField2.setFocusable(false);
                    textField2.setEditable(true);
                    textField2.setSingleLine(false);
                    textField2.setWrapping(true);
                    textField2.getStyle().setFgColor(-1);
                    textField2.getStyle().setBorder((Border) null);
                    textField2.setAlignment(4);
                    textField2.getSelectedStyle().setFgColor(-1);
                    textField2.setVisible(true);
                    textField2.getStyle().setTransparency(0);
                    // Unlike About, the logo and footer sit in an inner panel p1, which is then
                    // placed in fp2.
                    Panel p1 = new Panel(new BorderLayout());
                    p1.getStyle().setTransparency(0);
                    imgTop = imageResources.getImage("logo");
                    Label l2 = new Label(imgTop);
                    l2.getStyle().setTransparency(0);
                    l2.setAlignment(4);
                    p1.add("North", l2);
                    south = imageResources.getImage("footer");
                    l2 = new Label(south);
                    l2.getStyle().setTransparency(0);
                    l2.setAlignment(4);
                    p1.add("South", l2);
                    Panel panel = new Panel(new FlowLayout(2));
                    panel.getStyle().setTransparency(0);
                    textField2.getStyle().setPaddingAt(3, 15);
                    panel.add(textField2);
                    p1.add("Center", panel);
                    fp2.add("Center", p1);
                    mainForm.add("Center", fp2);
                    break;
                case 9:
                    (new InitThread(this)).start();
                    break;
                case 10:
                    (new InviteCommandThread(this)).start();
                    break;
                case 11:
                    // Credits: puts the credits screen, built once in init, in the centre.
                    mainForm.clear();
                    mainForm.revalidate();
                    mainForm.add("Center", creditsView.getComponent());
                    break;
                case 12:
                    showPowerUsers();
                    break;
                case 100:
                    mainForm.clear();
                    // Shows the main canvas's toString text in an editable box.
                    BaseTextField box = new BaseTextField(50, 50);
                    box.setText(FileShareMidlet2.instance.mainCanvas.toString());
                    mainForm.add("Center", box);
                    break;
                default:
                    break;
            }

            // Runs for every handled command, so exit-declined, Contact, Invite and unmatched ids
            // such as 50..60 still show the form again.
            mainForm.revalidate();
            mainForm.show();
        }
    }

    /**
     * Clears the centre, revalidates, then adds the settings screen; when called from onAction,
     * the revalidate and show after the switch finish the switch.
     */
    public final void showSettings() {
        mainForm.clear();
        mainForm.revalidate();
        mainForm.add("Center", settingsView.getComponent());
    }

    /**
     * Builds the login dialog. It is shown only from the UI thread; on any other thread an
     * ShowLoginRunnable is posted instead.
     */
    public final void showLogin() {
        Component c = null;
        Panel formPanel = new Panel(new FlowLayout(2));
        T9TextField loginText = new T9TextField();
        T9TextField passwordText = new T9TextField();
        passwordText.setInputMode(65536);
        Panel Usernamepanel = new Panel(new FlowLayout(1));
        // Starts empty; LoginAction is given it along with both input fields and the Cancel
        // button.
        BaseTextField statusText = new BaseTextField(2, 30);

        statusText.getStyle().setBorder((Border) null);
        statusText.getStyle().setFgColor(-65536);

        Font2 smallPlainFont = Font2.createFontFromParams(0, 0, 8);
        statusText.getStyle().setFont(smallPlainFont);
        statusText.setWrapping(true);
        statusText.setEditable(false);
        formPanel.add(statusText);

        c = new Label("User name:");
        ((Label) c).setAlignment(1);
        // Each label sits in a row panel with its field, and the rows are stacked in formPanel.
        Usernamepanel.add(c);
        Usernamepanel.add(loginText);
        formPanel.add(Usernamepanel);
        Panel Passwordpanel = new Panel(new FlowLayout(1));
        c = new Label("Password:");
        ((Label) c).setAlignment(1);
        Passwordpanel.add(c);
        Passwordpanel.add(passwordText);
        formPanel.add(Passwordpanel);

        final Button cancelBtn = new Button("Cancel");
        cancelBtn.setAlignment(4);
        cancelBtn.addActionListener(new LoginCancelAction(this, cancelBtn));
        final Button forgotbtn = new Button("Forgot User/Pass");
        forgotbtn.setAlignment(4);
        forgotbtn.addActionListener(new ReminderEmailAction(this));
        final Button Loginbtn = new Button("Login");
        Loginbtn.setAlignment(4);
        Loginbtn.addActionListener(new LoginAction(this, loginText, passwordText, statusText, cancelBtn));

        formPanel.add(Loginbtn);
        formPanel.add(forgotbtn);
        formPanel.add(cancelBtn);
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Login", formPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new ShowLoginRunnable(this));
        }
    }

    /**
     * Builds the invite dialog: the configured invite text, a phone field whose Send goes to
     * SmsInviteAction, an email field whose Send goes to EmailInviteAction, and a Close button. It
     * is shown on the UI thread; on any other thread ShowTask is posted.
     */
    public final void showInvite() {
        String text = FileShareMidlet2.inviteText;
        Component c = null;
        Style s = null;
        Panel formPanel = new Panel(new FlowLayout(2));
        BaseTextField inviteLabel = new BaseTextField(3, 50);
        s = inviteLabel.getStyle();
        s.setMargin(0, 0, 0, 0);
        s.setPadding(0, 0, 5, 0);
        inviteLabel.setUnselectedStyle(s);
        s.setBorder((Border) null);
        inviteLabel.setEditable(false);
        inviteLabel.setFocusable(false);
        inviteLabel.setWrapping(true);
        inviteLabel.setSingleLine(false);
        inviteLabel.setText(text);
        formPanel.add(inviteLabel);

        Panel phonePanel = new Panel(new BorderLayout());
        T9TextField phone = new T9TextField();
        phone.setEditable(true);
        phone.focusChanged(true);
        // The phone field takes at most 20 characters and offers only the "123" input mode.
        phone.setMaxLength(20);
        phone.setNumeric(false);
        phone.setSingleLine(true);
        phone.setContent("");
        phone.setInputMode(3);
        phone.setInputMode("123");
        String[] availableModes = {"123"};
        phone.setModes(availableModes);
        final T9TextField phoneTxt = phone;
        final Button phoneBtn = new Button("Send");
        phoneBtn.setAlignment(4);
        // Field and button are linked both ways, as the email pair is below.
        phoneTxt.attachButton(phoneBtn);
        phoneBtn.attachField(phoneTxt);

        phoneBtn.addActionListener(new SmsInviteAction(this, phoneTxt));

        c = new Label("Enter Phone number");
        formPanel.add(c);
        formPanel.add(phoneTxt);
        formPanel.add(phoneBtn);

        c = new Label("Enter Email address");
        formPanel.add(c);
        Panel mailPanel = new Panel(new BorderLayout());
        T9TextField email = new T9TextField();
        email.setEditable(true);
        email.focusChanged(true);
        // Email input allows up to 400 characters.
        email.setMaxLength(400);
        email.setNumeric(false);
        email.setSingleLine(true);
        email.setContent("");
        email.setInputMode(1);
        final T9TextField emailTxt = email;

        final Button messageBtn = new Button("Send");
        messageBtn.setAlignment(4);
        emailTxt.attachButton(messageBtn);
        messageBtn.attachField(emailTxt);
        messageBtn.addActionListener(new EmailInviteAction(this, emailTxt));

        formPanel.add(emailTxt);
        formPanel.add(messageBtn);

        ScreenCommand closeCommand = new ScreenCommand("Close");
        Button closeButton = new Button(closeCommand);
        closeButton.setAlignment(4);
        closeButton.addActionListener(new ButtonActionListener(this, closeButton));
        Panel buttonPanel = new Panel(new BorderLayout());
        buttonPanel.add("Center", closeButton);
        formPanel.add(buttonPanel);
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Invite", formPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new ShowTask(this));
        }
    }

    public final void showSearchForm() {
        mainForm.clear();
        mainForm.revalidate();
        mainForm.add("Center", searchFormView.getComponent());
    }

    /**
     * Sets transferActive before switching screens; onAction reads it as false until this runs.
     */
    public final void showDownloads() {
        transferActive = true;
        mainForm.clear();
        mainForm.revalidate();
        mainForm.add("Center", transfersView.getComponent());

        // Delete goes into the File menu only, not the command bar as in My downloads.
        addCommand(deleteCommand);
        transfersView.indexChanged(0);
        mainForm.revalidate();
    }

    public final void refresh() {
        mainForm.revalidate();
    }

    public final void showPowerUsers() {
        mainForm.clear();
        mainForm.add("Center", powerUsersView.getComponent());
        mainForm.revalidate();
    }

    /**
     * Shows text with Ok (ConfirmAction) and Cancel (DismissAction) side by side in a one-row,
     * two-column grid; both actions receive the Cancel button. Off the UI thread, LoadPageTask is
     * posted with the same text.
     */
    public final void showConfirm(String text) {
        Panel formPanel = new Panel(new FlowLayout(2));
        Panel cancelPanel = new Panel(new GridLayout(1, 2));
        final BaseTextField messageLabel = new BaseTextField(3, 30);
        messageLabel.getStyle().setBorder((Border) null);
        Font2 smallPlainFont = Font2.createFontFromParams(0, 0, 0);
        messageLabel.getStyle().setFont(smallPlainFont);
        messageLabel.setWrapping(true);
        messageLabel.setEditable(false);
        messageLabel.setText(text);
        formPanel.add(messageLabel);

        final Button cancelBtn = new Button("Cancel");
        cancelBtn.setAlignment(4);
        cancelBtn.addActionListener(new DismissAction(this, cancelBtn));
        final Button clearBtn = new Button("Ok");
        clearBtn.setAlignment(4);
        clearBtn.addActionListener(new ConfirmAction(this, cancelBtn));

        cancelPanel.add(clearBtn);
        cancelPanel.add(cancelBtn);
        formPanel.add(cancelPanel);
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Confirm", formPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new LoadPageTask(this, text));
        }
    }

    /**
     * Clears the form, passes every paging argument unchanged to searchView, then places its panel
     * in the centre and revalidates.
     */
    public final void showSearch(String title, SearchResult[] terms, String file, boolean[] firstFlags, boolean[] secondFlags,
                                 int page, int nextPage, int prev) {
        mainForm.clear();
        searchView.onSearchResults(title, terms, file, firstFlags, secondFlags, page, nextPage, prev);
        mainForm.add("Center", searchView.getContentPanel());
        mainForm.revalidate();
    }

    /**
     * Same layout as showConfirm, but the message is always FileShareMidlet2.emptyText and the
     * buttons use CancelAction and ConfirmAction.
     */
    public final void showCloseConfirm() {
        Panel formPanel = new Panel(new FlowLayout(2));
        Panel cancelPanel = new Panel(new GridLayout(1, 2));
        final BaseTextField messageLabel = new BaseTextField(3, 30);
        messageLabel.getStyle().setBorder((Border) null);
        Font2 smallPlainFont = Font2.createFontFromParams(0, 0, 0);
        messageLabel.getStyle().setFont(smallPlainFont);
        messageLabel.setWrapping(true);
        messageLabel.setEditable(false);
        messageLabel.setText(FileShareMidlet2.emptyText);
        formPanel.add(messageLabel);

        final Button cancelBtn = new Button("Cancel");
        cancelBtn.setAlignment(4);
        cancelBtn.addActionListener(new CancelAction(this, cancelBtn));

        final Button clearBtn = new Button("Ok");
        clearBtn.setAlignment(4);
        clearBtn.addActionListener(new ConfirmAction(this, cancelBtn));

        cancelPanel.add(clearBtn);
        cancelPanel.add(cancelBtn);
        formPanel.add(cancelPanel);
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Confirm", formPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new ShowCloseConfirmRunnable(this));
        }
    }

    /**
     * Reuses showConfirm with the configured power-user text, so it has the same buttons and the
     * same thread handling.
     */
    public final void showPowerUsersPrompt() {
        showConfirm(FileShareMidlet2.powerUserPopupText);
    }

    /**
     * Hides the startup panel's centre, where the progress item sits; off the UI thread
     * ShowEmptyCenterRunnable is posted.
     */
    public final void showEmptyCenter() {
        if (AppContext.getInstance().isUiThread()) {
            rootPanel.setPanelVisible("Center", false);
        } else {
            AppContext.getInstance().callSerially(new ShowEmptyCenterRunnable(this));
        }
    }

    /**
     * Returns without doing anything if createRootPanel has not yet run; off the UI thread
     * ResumeRenderRunnable is posted.
     */
    public final void resumeRender() {
        if (AppContext.getInstance().isUiThread()) {
            if (rootPanel == null) {
                return;
            }

            rootPanel.refreshContent();
        } else {
            AppContext.getInstance().callSerially(new ResumeRenderRunnable(this));
        }
    }

    /**
     * Called once the search-engine logos are in (or failed): the Search menu gets one entry per
     * engine the configuration listed, ready for showMainMenu.
     */
    public final void showMainContent() {
        buildSearchMenu();
    }

    /**
     * Puts the listed items on the form: the first one added keeps a soft key, the others are
     * offered in its Menu. popularMenu is added only when displayMostPopular is set. changeUserCommand is put at the front of the More menu on every UI-thread call.
     */
    public final void showMainMenu() {
        if (AppContext.getInstance().isUiThread()) {
            mainForm.addCommand(exitCommand);
            mainForm.addCommand(moreMenu);
            mainForm.addCommand(powerUsersCommand);
            mainForm.addCommand(settingsCommand);
            mainForm.addCommand(myDownloadsCommand);
            mainForm.addCommand(downloadsStatusCommand);
            // Adds searchMenu as it stands, so buildSearchMenu has to have run first.
            mainForm.addCommand(searchMenu);
            if (FileShareMidlet2.displayMostPopular) {
                mainForm.addCommand(popularMenu);
            }
            // The File menu holds what the screen shown puts there (Delete file, Pause, Resume).
            mainForm.addCommand(fileMenu);
            moreMenu.prependChild(changeUserCommand);
            mainForm.revalidate();
            // While the opening message waits, the commands are added but the form is not shown
            // over the dialog.
            if (!openingShown) {
                mainForm.show();
            }
        } else {
            AppContext.getInstance().callSerially(new ShowMainMenuRunnable(this));
        }
    }

    /**
     * Must run before a search engine can be picked. Entry i gets id 50 + i, for example three
     * engines give 50, 51 and 52. onAction subtracts 50 to index searchEngineIds, so both vectors
     * must list engines in the same order, and only ids 50 to 60 are matched there.
     */
    public final void buildSearchMenu() {
        // An empty list of engine names gives an empty Search menu.
        ScreenCommand[] listItems = new ScreenCommand[FileShareMidlet2.searchEngineNames.size()];
        for (int i = 0; i < listItems.length; i++)
            listItems[i] = new ScreenCommand((String) FileShareMidlet2.searchEngineNames.elementAt(i), 50 + i);
        searchMenu = new CompositeNode(this, "Search", listItems);
    }

    /**
     * Appends to the File menu, not to the form's command bar; the next handled command in
     * onAction empties it again.
     */
    public final void addCommand(ScreenCommand command) {
        fileMenu.appendChild(command);
    }

    /**
     * Checks membership first, so removing a command that is not in the menu does nothing.
     */
    public final void removeCommand(ScreenCommand command) {
        if (fileMenu.containsChild(command)) {
            fileMenu.removeChild(command);
        }

    }

    /**
     * Reopens the browser's current directory only while the browser panel has a parent and a
     * directory is set; otherwise nothing happens.
     */
    public final void openSelected() {
        if (fileBrowser.getContentPanel().getParent() != null && fileBrowser.currentDir != null) {
            fileBrowser.openPath(fileBrowser.currentDir.info.path);
        }
    }

    /**
     * Calls indexChanged(0) on the transfers screen, as showDownloads does.
     */
    public final void clearTransfers() {
        transfersView.indexChanged(0);
    }

    /**
     * Static accessor through which other classes read the flag that showDownloads sets and
     * onAction clears.
     */
    static boolean isTransferActive(MainController controller) {
        return controller.transferActive;
    }

    /**
     * Mirrors the reset in onAction: clears the File menu and refreshes the visible label with
     * showAds briefly off. It then resets counter, hides the root centre, and starts the download
     * thread for itemIndex.
     */
    static void startDownload(MainController r, int itemIndex) {
        r.fileMenu.clearChildren();
        boolean shown = FileShareMidlet2.showAds;
        FileShareMidlet2.showAds = false;

        if (r.mainForm.getContentPane().getComponentAt(0).equals(r.searchView.getContentPanel())) {
            r.searchView.statusLabel.refresh();
        }

        if (r.mainForm.getContentPane().getComponentAt(0).equals(r.transfersView.getComponent())) {
            r.transfersView.statusLabel.refresh();
        }

        FileShareMidlet2.showAds = shown;
        // Sets counter to 0, whereas an engine pick in onAction sets it from searchEngineIds.
        FileShareMidlet2.counter = 0;
        // Calls the singleton rather than r; the two are the same object when r came from
        // getInstance.
        MainController.getInstance().showEmptyCenter();
        (new PopularSearchThread(r, itemIndex)).start();
    }

    /**
     * Builds the contact dialog: an intro text, an email field prefilled from
     * RegistrationScreen2.savedEmail, and an empty message box of up to 400 characters. Send goes
     * to ContactSendAction with both fields and the Send button, and Cancel goes to
     * ButtonActionListener. Off the UI thread ControllerRunnable is posted.
     */
    static void showContactForm(final MainController r) {
        Component c = null;
        Panel formPanel = new Panel(new FlowLayout(2));
        BaseTextField inviteLabel = new BaseTextField(2, 50);
        Style s = inviteLabel.getStyle();
        s.setMargin(0, 0, 0, 0);
        s.setPadding(0, 0, 5, 0);
        inviteLabel.setUnselectedStyle(s);
        inviteLabel.setEditable(false);
        inviteLabel.setFocusable(false);
        inviteLabel.setWrapping(true);
        inviteLabel.setSingleLine(false);
        inviteLabel.setText("Please give us your comments and suggestions or write to us with any problem you encounter");

        BaseTextField enterEmail = new BaseTextField(1, 50);
        enterEmail.setEditable(true);
        enterEmail.setFocusable(true);
        enterEmail.setMaxLength(400);
        enterEmail.setWrapping(false);
        enterEmail.setSingleLine(true);
        // Prefills the email field with RegistrationScreen2.savedEmail.
        enterEmail.setText(RegistrationScreen2.savedEmail);
        BaseTextField messageText = new BaseTextField(3, 50);
        messageText.setEditable(true);
        messageText.setFocusable(true);
        messageText.setMaxLength(400);
        messageText.setWrapping(false);
        messageText.setSingleLine(false);
        messageText.setText("");

        c = new Label("Your Email address");
        formPanel.add(c);
        formPanel.add(enterEmail);

        c = new Label("Your message");
        formPanel.add(c);
        formPanel.add(messageText);

        ScreenCommand contactCommand = new ScreenCommand("Send");
        ScreenCommand cancelCommand = new ScreenCommand("Cancel");
        ScreenCommand[] commands = new ScreenCommand[]{contactCommand, cancelCommand};
        final Button submitBtn = new Button(contactCommand);
        final Button cancelBtn = new Button(cancelCommand);
        submitBtn.addActionListener(new ContactSendAction(r, enterEmail, messageText, submitBtn));
        cancelBtn.addActionListener(new ButtonActionListener(r, submitBtn));

        formPanel.add(submitBtn);
        formPanel.add(cancelBtn);
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Contact us", formPanel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new ControllerRunnable(r));
        }
    }
}
