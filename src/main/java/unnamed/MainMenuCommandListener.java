package unnamed;

final class MainMenuCommandListener implements ActionListener {
    /**
     * Any action opens the power users screen; the screen argument and the event are not used.
     */
    MainMenuCommandListener(final SearchScreen screen) {
    }

    public final void onAction(final Event event) {
        MainController.getInstance().showPowerUsers();
    }
}
