package unnamed;

final class CancelAction implements ActionHandler {
    private final Button button;

    CancelAction(MainController owner, Button button) {
        this.button = button;
    }

    public final void onAction(ActionEvent event) {
        // The button's form must be an Alert, or the cast throws.
        final Alert view = (Alert) this.button.getParent().getForm();
        view.dispose();
    }
}
