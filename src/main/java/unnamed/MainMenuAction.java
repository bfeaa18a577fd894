package unnamed;

/**
 * Opens the help view when triggered.
 */
final class MainMenuAction implements ActionListener {

    MainMenuAction(DownloadScreen downloadscreen) {
    }

    public final void onAction(Event event) {
        MainController.getInstance().showPowerUsers();
    }
}
