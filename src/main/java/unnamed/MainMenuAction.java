package unnamed;

/**
 * Opens the power users screen when triggered.
 */
final class MainMenuAction implements ActionListener {

    MainMenuAction(DownloadScreen downloadscreen) {
    }

    public final void onAction(Event event) {
        MainController.getInstance().showPowerUsers();
    }
}
