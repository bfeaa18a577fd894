/*
 * Builds and drives a settings panel with a movie download combo box, back-light and theme radio
 * groups, a small power-user button and a Save button. The choices are read from SettingsStore
 * when the UI is built, and again every time getComponent hands out the panel. onAction applies
 * the theme, the back-light timer and the movie flag, then writes them back under the same keys.
 * The class also takes a download reply as a DownloadListener, showing a registration alert, and
 * combo index changes as an IndexListener.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;

public final class SettingsScreen implements DownloadListener, ActionListener, IndexListener {
    private Panel container;
    private ComboBox movieStreamOption;
    private RadioButton theme1;
    private RadioButton theme2;
    private RadioButton theme3;
    private RadioButton backLightOn;
    private RadioButton backLightOff;
    private SelectionGroup themeGroup;
    private SelectionGroup backLightGroup;
    private Button saveButton;

    /**
     * Must run before getComponent, which resets the widgets built here.
     */
    public final void buildUi() {
        movieStreamOption = new ComboBox(new String[]{"Fully Download Movies", "Stream Movies"});
        movieStreamOption.selectIndex(1);
        theme1 = new RadioButton("Theme 1");
        theme2 = new RadioButton("Theme 2");
        theme3 = new RadioButton("Theme 3");
        backLightOn = new RadioButton("always on");
        backLightOff = new RadioButton("off");
        themeGroup = new SelectionGroup();
        backLightGroup = new SelectionGroup();

        // Gets focus in getComponent for users who are neither power users nor have full download
        // enabled.
        saveButton = new Button("*power users only");
        saveButton.getStyle().setBorder((Border) null);
        saveButton.setAlignment(4);
        saveButton.getStyle().setFont(Font2.createFontFromParams(0, 5, 8));
        saveButton.addActionListener(new ResetListener(this));
        container = new Panel(new BorderLayout());

        Panel center = new Panel(new FlowLayout(2));
        center.setScrollable(true);
        center.getStyle().setMargin(0, 0, 0, 0);
        center.getStyle().setPadding(0, 0, 0, 0);
        container.add("Center", center);

        Panel title = new Panel(new BorderLayout());
        title.setPreferredHeight(18);
        title.add("Center", new Label("              My settings"));
        container.add("North", title);


        Panel movies = new Panel(new FlowLayout(2));
        movies.add(new Label("download videos options:"));

        final SettingsStore settings;
        String heap;
        // A stored "0" selects index 0; any other value, including the default "1", selects index
        // 1.
        if ((heap = (settings = SettingsStore.getInstance()).getString("MOVIE_STREAM_OPT_NEW", "1")).equals("0"))
            movieStreamOption.selectIndex(0);
        else
            movieStreamOption.selectIndex(1);


        movieStreamOption.addActionListener(new ShowDelayListener(this));
        movies.add((Component) movieStreamOption);
        center.add((Component) movies);

        final Panel backLight = new Panel(new FlowLayout(2));
        backLight.getStyle().setMargin(0, 0, 0, 0);
        backLight.getStyle().setPadding(0, 0, 0, 0);

        backLight.add(new Label("Back light:"));
        backLightGroup.add(backLightOn);
        backLightGroup.add(backLightOff);
        // Only "1" selects always on; onAction stores on as "1" and off as "2".
        if (((heap = settings.getString("BACK_LIGHT_OPT", "1")).equals("1"))) {
            backLightGroup.setSelected(backLightOn);
        } else {
            backLightGroup.setSelected(backLightOff);
        }

        backLight.add((Component) backLightOn);
        backLight.add((Component) backLightOff);
        backLight.getStyle().setMargin(0, 0, 0, 0);
        backLight.getStyle().setPadding(0, 0, 0, 0);
        center.add((Component) backLight);

        center.add(new Label("Theme selection:"));
        themeGroup.add(theme1);
        themeGroup.add(theme2);
        themeGroup.add(theme3);


        // Stored "1" and "2" pick themes 1 and 2; any other value picks theme 3, which matches the
        // "3" that onAction writes.
        if ((heap = settings.getString("THEME_OPT", "1")).equals("1")) {
            themeGroup.setSelected(theme1);
        } else if (heap.equals("2")) {
            themeGroup.setSelected(theme2);
        } else {
            themeGroup.setSelected(theme3);
        }

        center.add((Component) theme1);
        center.add((Component) theme2);
        center.add((Component) theme3);

        // The Save button, with this screen as its listener, so pressing it runs onAction.
        Button button = new Button("Save");
        button.setAlignment(4);
        button.setPreferredHeight(16);
        button.addActionListener(this);
        movies = new Panel(new BorderLayout());
        movies.setPreferredHeight(20);
        movies.add("Center", button);
        movies.add("East", new Label(" "));
        movies.add("West", new Label(" "));
        container.add("South", movies);
    }

    /**
     * Resets every control to the stored values on each call, so choices that were not saved are
     * discarded.
     */
    public final Component getComponent() {
        final SettingsStore settings;
        String heap;
        if ((heap = (settings = SettingsStore.getInstance()).getString("MOVIE_STREAM_OPT_NEW", "1")).equals("0"))
            movieStreamOption.selectIndex(0);
        else
            movieStreamOption.selectIndex(1);

        if ((heap = settings.getString("BACK_LIGHT_OPT", "1")).equals("1")) {
            backLightGroup.setSelected(backLightOn);
        } else {
            backLightGroup.setSelected(backLightOff);
        }

        if ((heap = settings.getString("THEME_OPT", "1")).equals("1")) {
            themeGroup.setSelected(theme1);
        } else if (heap.equals("2")) {
            themeGroup.setSelected(theme2);
        } else {
            themeGroup.setSelected(theme3);
        }

        if (!FileShareMidlet2.isPowerUser && !FileShareMidlet2.enableFullDownload) {
            this.saveButton.requestFocus();
        }

        // The widgets are used before this check, so buildUi must already have run.
        if (this.container == null) {
            throw new IllegalStateException("must call to init prior to getComponent");
        } else {
            return this.container;
        }
    }

    public final void onAction(Event event) {
        try {
            // The theme is looked up in the /images.res bundle by the selected radio button's
            // label, so theme names must match those labels. A failed load is only printed, and
            // the remaining settings are still applied.
            final ResourceLoader themeBundle = ResourceLoader.load("/images.res");
            StyleManager.getInstance().setTheme(themeBundle.getTheme(
                    this.themeGroup.getItem(this.themeGroup.getSelectedIndex()).getText()));
            AppContext.getInstance().getCurrent().refresh();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // The timer is stopped in every case and started again only when always on is selected.
        FileShareMidlet2.instance.stopBacklightTimer();

        if (this.backLightOn.isSelected()) {
            FileShareMidlet2.instance.startBacklightTimer();
        }

        // Index 0 sets downloadMovie and is stored as "0", matching how init and getComponent read
        // it back.
        Downloads.downloadMovie = this.movieStreamOption.getSelectedIndex() == 0 ? true : false;

        final SettingsStore settings;
        (settings = SettingsStore.getInstance()).save("MOVIE_STREAM_OPT_NEW", Downloads.downloadMovie ? "0" : "1");
        // Both values are saved as the selected index plus one. Example: Theme 2 is index 1 and is
        // stored as "2"; back light off is also index 1 and is stored as "2".
        settings.save("THEME_OPT", new StringBuffer().append(this.themeGroup.getSelectedIndex() + 1).toString());
        settings.save("BACK_LIGHT_OPT", new StringBuffer().append(this.backLightGroup.getSelectedIndex() + 1).toString());
    }

    public final void onError(String message) {
        // On the UI thread the alert is shown at once; otherwise it is posted as a notice.
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Error", "An Error has occur during registration please try again later.", null, null, 4,
                    null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else
            AppContext.getInstance().callSerially(new RegistrationErrorTask(this));
    }

    public final void onData(byte[] data) {
        // Success counterpart of onError: the alert is shown at once on the UI thread, and
        // otherwise posted as a RegistrationSuccessTask.
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Registration", "Registration saved.\nIn order to confirm your email " +
                    "address please check your email.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true,
                    1000));
        } else
            AppContext.getInstance().callSerially(new RegistrationSuccessTask(this));
    }

    /**
     * Does nothing for power users. Choosing index 0, full download, toggles the combo popup
     * through fireClicked and starts a DelayedPromptThread.
     */
    public final void indexChanged(int index) {
        if (FileShareMidlet2.isPowerUser) {
            return;
        }
        if (index == 0) {
            this.movieStreamOption.fireClicked();
            (new DelayedPromptThread(this)).start();
        }
    }

    /**
     * Static accessor that lets other classes in the package reach the combo box.
     */
    static ComboBox getMovieOption(SettingsScreen screen) {
        return screen.movieStreamOption;
    }
}
