package unnamed;

/**
 * Restyles the main form on the UI thread once applyTheme has set the new theme.
 */
final class ApplyThemeRunnable implements Runnable {
    private MainController owner;

    ApplyThemeRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.mainForm.refreshDisplay();
    }
}
