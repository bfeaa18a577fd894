/*
 * Starts the main app on a copy of the server data whose config is edited to add start-up
 * questions, then follows it from launch to exit with key presses. The two tests share one running
 * app and run in name order. a_ answers the cancellation question and the opening message, which
 * clears the dialogs so that b_ finds the main form, walks its menus, About and Help, and then
 * exits. Helpers poll for a dialog by title, for an exact request in the server's log, and for the
 * text shown in the main form's last content component.
 */
package unnamed;

import static harness.Ui.menu;
import static harness.Ui.menuWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.cyravio.fileshare.FileShareMidlet2;

import harness.Emulator;
import stubserver.StubServer;

/**
 * The main app from its start, worked with the phone's keys: the server's start-up messages, then
 * the main form on Downloads Status with the menus the configuration asks for, About, Help, Exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupJobTest {
    static StubServer server;

    /**
     * The stand-in's data, its config also asking the cancellation question (doExit=0: the answer
     * is sent and start-up goes on) and showing an opening message whose OK sends its function.
     */
    @BeforeClass
    public static void startApp() throws Exception {
        // Working on a temporary copy keeps the edit out of the shared stubs/data that other tests
        // start from.
        Path data = Files.createTempDirectory("data");
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each folder before its contents, so folders are made, as empty
            // copies, before files land in them. The root itself resolves to data, which
            // REPLACE_EXISTING lets the copy replace while it is still empty.
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path config = data.resolve("config.ini");
        // The keys go just before the [searchEngines] header, so they end the section above it.
        // ISO-8859-1 keeps every byte of the file as it was.
        Files.write(config, new String(Files.readAllBytes(config), "ISO-8859-1").replace("[searchEngines]",
                "doExit=0\nopeningScreenActive=1\nopeningScreenText=Hello from the server\n"
                        + "openingScreenFunctionActive=1\nopeningScreenFunction=" + StubServer.BASE
                        + "/functions.aspx?f=21&opening=1\n[searchEngines]").getBytes("ISO-8859-1"));
        server = Emulator.startMainApp(data.toString());
    }

    private static AlertDialog dialog(final String title) throws Exception {
        Emulator.waitFor(() -> {
            // Reads the current screen straight from AppContext and matches the dialog by its
            // title text.
            Screen s = AppContext.getInstance().getCurrent();
            return s instanceof AlertDialog && title.equals(s.getTitleComponent().getText());
        }, 10000);
        return (AlertDialog) AppContext.getInstance().getCurrent();
    }

    private static String text(AlertDialog d) {
        // The dialog's message is the first component of its content pane.
        return ((BaseTextField) d.getContentPane().getComponentAt(0)).getText();
    }

    private static void waitForRequest(final String part) throws Exception {
        // contains on the list needs one recorded request equal to the whole path and query, not
        // merely holding it as a part.
        Emulator.waitFor(() -> server.requests().contains(part), 10000);
    }

    /** Opens the main form's menu and picks the path's entries, sub-menus first. */
    private static void open(String... path) throws Exception {
        // Waiting for the main form keeps the menu keys from reaching a dialog that is still on
        // top.
        Emulator.waitFor(() -> MainController.getInstance().mainForm.isShown(), 10000);
        menu(path);
    }

    private static String centerText() {
        Panel content = MainController.getInstance().mainForm.getContentPane();
        StringBuffer texts = new StringBuffer();
        // Only the last component of the content pane is read, which is the area About and Help
        // fill.
        collect(content.getComponentAt(content.getComponentCount() - 1), texts);
        return texts.toString();
    }

    private static void collect(Component c, StringBuffer texts) {
        if (c instanceof BaseTextField) {
            // Each field's text is followed by |, so About's single field reads as its text plus
            // one |.
            texts.append(((BaseTextField) c).getText()).append('|');
        } else if (c instanceof Panel) {
            for (int i = 0; i < ((Panel) c).getComponentCount(); i++) {
                collect(((Panel) c).getComponentAt(i), texts);
            }
        }
    }

    @Test
    public void a_startUpMessagesAskAndSendTheAnswers() throws Exception {
        assertEquals("Do you want to cancel the service?", text(dialog("Confirm")));
        // The right soft key answers the question, and the request that follows carries answer=0.
        Emulator.key(Emulator.SOFT_RIGHT);
        waitForRequest("/functions.aspx?f=10&answer=0");

        assertEquals("Hello from the server", text(dialog("Message")));
        // OK on the message sends the opening function set in the config.
        Emulator.key(Emulator.SOFT_LEFT);
        waitForRequest("/functions.aspx?f=21&opening=1");
        // The opening function's request carries the app name in its headers.
        assertTrue(server.lastHeader().contains("APP_NAME="));
    }

    @Test
    public void b_startUpShowsDownloadsStatusWithTheConfigsMenusAboutHelpAndExit() throws Exception {
        final MainController app = MainController.getInstance();
        open("Search");
        // The test goes on only once the server has seen the links request with page number 3.
        waitForRequest("/functions.aspx?f=19&width=176&pagenumber=3");
        // The open Search sub-menu must list exactly these two entries.
        assertEquals("All Files, Mobile Files", menuWith("Mobile Files"));
        Emulator.key(Emulator.SOFT_LEFT);
        // The top menu's entries must appear in this order, as the configuration sets them.
        assertEquals("File, Popular, Search, Downloads Status, My downloads, My settings, power users, More, Exit",
                menuWith("More"));
        Emulator.key(Emulator.SOFT_LEFT);

        open("More", "About");
        // About replaces the center text with a single field.
        Emulator.waitFor(() -> centerText().equals("File sharing client.\nStand-in server.|"), 10000);
        open("More", "Help");
        Emulator.waitFor(() -> centerText().endsWith("See Downloads Status for progress.|"), 10000);

        // Exit is asked for from the main form with the left soft key and confirmed with the same
        // key.
        Emulator.waitFor(() -> app.mainForm.isShown(), 10000);
        Emulator.key(Emulator.SOFT_LEFT);
        assertEquals("Are You Sure You Want To Exit?", text(dialog("Confirm")));
        Emulator.key(Emulator.SOFT_LEFT);
        // The app has gone once the emulator's current MIDlet is no longer a FileShareMidlet2.
        Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof FileShareMidlet2), 10000);
    }
}
