package unnamed;

import harness.Emulator;
import harness.Ui;

/**
 * The main app's form as the tests wait for it after a start.
 */
final class MainForm {

    private MainForm() {
    }

    /** Waits until the main form is shown with its soft-key menu. */
    static void waitShown() throws Exception {
        Emulator.waitFor(() -> MainController.getInstance().mainForm != null
                && Ui.current() == MainController.getInstance().mainForm && Ui.current().getCommandCount() > 0, 20000);
    }
}
