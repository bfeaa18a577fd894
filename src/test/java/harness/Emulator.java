package harness;

import java.io.File;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubserver.StubServer;

/**
 * Runs a MIDlet in MicroEmulator's headless phone inside the test JVM (one per JVM: surefire
 * forks a new JVM for each test class) and works its keys as a user would.
 */
public final class Emulator {

    /** Key codes of the emulated phone. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Emulator() {
    }

    /**
     * Points the emulator's home (record stores, file-system roots) at a fresh folder and returns
     * it; the phone's JSR-75 roots are the folders under home/.microemulator/filesystem.
     */
    public static File newHome() throws Exception {
        File home = File.createTempFile("phone", "");
        home.delete();
        new File(home, ".microemulator/filesystem").mkdirs();
        System.setProperty("user.home", home.getPath());
        return home;
    }

    /**
     * Starts the server stand-in with the data folder (stubs/data, or a test's copy) on a free
     * loopback port and points the app's HTTP at it through the JVM's proxy settings; the app
     * keeps its own server names.
     */
    public static StubServer startServer(String data) throws Exception {
        StubServer server = StubServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * A phone with a memory card (root "card/"), the server stand-in, and the main app started on
     * it. Returns the server, whose requests() a test can read.
     */
    public static StubServer startMainApp(String data) throws Exception {
        File home = newHome();
        new File(home, ".microemulator/filesystem/card").mkdirs();
        StubServer server = startServer(data);
        start("com.cyravio.fileshare.FileShareMidlet2");
        return server;
    }

    public static MIDlet start(String midletClass) throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != null && current() != null;
            }
        }, 20000);
        return MIDletBridge.getCurrentMIDlet();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
    }

    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Picks the command with the label on the phone's own screen shown now (a TextBox, say), as
     * its soft key would; the headless phone has no soft-key bar for these screens.
     */
    public static void command(String label) throws Exception {
        Displayable shown = current();
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (java.util.Vector<?>) commands.invoke(shown)) {
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(label)) {
                display().commandAction((javax.microedition.lcdui.Command) c, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }
}
