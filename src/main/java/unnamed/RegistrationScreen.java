package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;

/**
 * Settings screen for movie download mode, back light and theme, stored in Settings as string
 * values.
 */
public final class RegistrationScreen implements ResponseCallback, ActionHandler, IndexListener {
    private Container container;
    private ComboBox movieStreamOption;
    private RadioButton theme1;
    private RadioButton theme2;
    private RadioButton theme3;
    private RadioButton backLightOn;
    private RadioButton backLightOff;
    private ButtonGroup themeGroup;
    private ButtonGroup backLightGroup;
    private Button saveButton;

    /**
     * Must run before getComponent. The values read here are read again in getComponent.
     */
    public final void init() {
        movieStreamOption = new ComboBox(new String[]{"Fully Download Movies", "Stream Movies"});
        movieStreamOption.selectIndex(1);
        theme1 = new RadioButton("Theme 1");
        theme2 = new RadioButton("Theme 2");
        theme3 = new RadioButton("Theme 3");
        backLightOn = new RadioButton("always on");
        backLightOff = new RadioButton("off");
        themeGroup = new ButtonGroup();
        backLightGroup = new ButtonGroup();

        saveButton = new Button("*power users only");
        saveButton.getStyle().setBorder((Border) null);
        saveButton.setAlignment(4);
        saveButton.getStyle().setFont(Font.createSystemFont(0, 5, 8));
        saveButton.addActionHandler(new PowerUsersLinkHandler(this));
        container = new Container(new BorderLayout());

        Container center = new Container(new BoxLayout(2));
        center.setScrollableY(true);
        center.getStyle().setMargin(0, 0, 0, 0);
        center.getStyle().setPadding(0, 0, 0, 0);
        container.addToRegion("Center", center);

        Container title = new Container(new BorderLayout());
        title.setPreferredHeight(18);
        title.addToRegion("Center", new Label("              My settings"));
        container.addToRegion("North", title);


        Container movies = new Container(new BoxLayout(2));
        movies.addComponent(new Label("download videos options:"));

        final Settings settings;
        String heap;
        // "0" selects index 0; any other value, including the default "1", selects index 1.
        if ((heap = (settings = Settings.getInstance()).get("MOVIE_STREAM_OPT_NEW", "1")).equals("0"))
            movieStreamOption.selectIndex(0);
        else
            movieStreamOption.selectIndex(1);


        movieStreamOption.addActionHandler(new MovieOptionListener(this));
        movies.addComponent((Component) movieStreamOption);
        center.addComponent((Component) movies);

        final Container backLight = new Container(new BoxLayout(2));
        backLight.getStyle().setMargin(0, 0, 0, 0);
        backLight.getStyle().setPadding(0, 0, 0, 0);

        backLight.addComponent(new Label("Back light:"));
        backLightGroup.add(backLightOn);
        backLightGroup.add(backLightOff);
        // Only "1" means on. onAction stores the selected index plus one, so off is saved as "2".
        if (((heap = settings.get("BACK_LIGHT_OPT", "1")).equals("1"))) {
            backLightGroup.setSelected(backLightOn);
        } else {
            backLightGroup.setSelected(backLightOff);
        }

        backLight.addComponent((Component) backLightOn);
        backLight.addComponent((Component) backLightOff);
        backLight.getStyle().setMargin(0, 0, 0, 0);
        backLight.getStyle().setPadding(0, 0, 0, 0);
        center.addComponent((Component) backLight);

        center.addComponent(new Label("Theme selection:"));
        themeGroup.add(theme1);
        themeGroup.add(theme2);
        themeGroup.add(theme3);


        // "1" and "2" pick themes 1 and 2; anything else falls to theme 3.
        if ((heap = settings.get("THEME_OPT", "1")).equals("1")) {
            themeGroup.setSelected(theme1);
        } else if (heap.equals("2")) {
            themeGroup.setSelected(theme2);
        } else {
            themeGroup.setSelected(theme3);
        }

        center.addComponent((Component) theme1);
        center.addComponent((Component) theme2);
        center.addComponent((Component) theme3);

        Button button = new Button("Save");
        button.setAlignment(4);
        button.setPreferredHeight(16);
        button.addActionHandler(this);
        movies = new Container(new BorderLayout());
        movies.setPreferredHeight(20);
        movies.addToRegion("Center", button);
        movies.addToRegion("East", new Label(" "));
        movies.addToRegion("West", new Label(" "));
        container.addToRegion("South", movies);
    }

    /**
     * Resets the controls from Settings on every call, so choices not saved with the Save button
     * are dropped.
     */
    public final Component getComponent() {
        final Settings settings;
        String heap;
        if ((heap = (settings = Settings.getInstance()).get("MOVIE_STREAM_OPT_NEW", "1")).equals("0"))
            movieStreamOption.selectIndex(0);
        else
            movieStreamOption.selectIndex(1);

        if ((heap = settings.get("BACK_LIGHT_OPT", "1")).equals("1")) {
            backLightGroup.setSelected(backLightOn);
        } else {
            backLightGroup.setSelected(backLightOff);
        }

        if ((heap = settings.get("THEME_OPT", "1")).equals("1")) {
            themeGroup.setSelected(theme1);
        } else if (heap.equals("2")) {
            themeGroup.setSelected(theme2);
        } else {
            themeGroup.setSelected(theme3);
        }

        if (!FileShareMidlet2.isPowerUser && !FileShareMidlet2.enableFullDownload) {
            this.saveButton.setHighlighted(true);
        }

        if (this.container == null) {
            throw new IllegalStateException("must call to init prior to getComponent");
        } else {
            return this.container;
        }
    }

    /**
     * Save button. The radio button label doubles as the theme name in /images.res, so renaming
     * "Theme 1" and the others breaks theme loading.
     */
    public final void onAction(ActionEvent event) {
        try {
            final Resources themeBundle = Resources.open("/images.res");
            StyleManager.getInstance().setTheme(themeBundle.getTheme(
                    this.themeGroup.getButton(this.themeGroup.getSelectedIndex()).getText()));
            DisplayManager.getInstance().getActiveScreen().refresh();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // Stopped first so that choosing off takes effect; restarted only when on is selected.
        FileShareMidlet2.instance.stopBacklight();

        if (this.backLightOn.isSelected()) {
            FileShareMidlet2.instance.startBacklight();
        }

        // Index 0 sets streamMovies and is stored as "0", matching how init and getComponent read
        // it back.
        Downloads.streamMovies = this.movieStreamOption.getSelectedIndex() == 0 ? true : false;

        final Settings settings;
        (settings = Settings.getInstance()).put("MOVIE_STREAM_OPT_NEW", Downloads.streamMovies ? "0" : "1");
        // Theme n is stored as "n", the index plus one.
        settings.put("THEME_OPT", new StringBuffer().append(this.themeGroup.getSelectedIndex() + 1).toString());
        settings.put("BACK_LIGHT_OPT", new StringBuffer().append(this.backLightGroup.getSelectedIndex() + 1).toString());
    }

    public final void onError(String message) {
        // When the display is busy the alert is shown at once; otherwise it is posted as a notice.
        if (DisplayManager.getInstance().isBusy()) {
            Alert.showAlert("Error", "An Error has occur during registration please try again later.", null, null, 4,
                    null, 6000L, Transitions.createLinear(1, true, 1000));
        } else
            DisplayManager.getInstance().post(new RegistrationErrorNotice(this));
    }

    public final void onData(byte[] data) {
        if (DisplayManager.getInstance().isBusy()) {
            Alert.showAlert("Registration", "Registration saved.\nIn order to confirm your email " +
                    "address please check your email.", null, null, 4, null, 6000L, Transitions.createLinear(1, true,
                    1000));
        } else
            DisplayManager.getInstance().post(new RegistrationSavedNotice(this));
    }

    /**
     * Ignored for power users. Others picking index 0 toggle the popup via fireClicked and start
     * OptionResetThread.
     */
    public final void onSelect(int index) {
        if (FileShareMidlet2.isPowerUser) {
            return;
        }
        if (index == 0) {
            this.movieStreamOption.fireClicked();
            (new OptionResetThread(this)).start();
        }
    }

    /**
     * Static accessor for the private combo box.
     */
    static ComboBox getMovieOption(RegistrationScreen screen) {
        return screen.movieStreamOption;
    }
}
