package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.microemu.app.Headless;

import harness.Emulator;
import harness.Relay;
import harness.Ui;
import stubserver.StubServer;

/**
 * Quitting the app in the middle of a download and starting it again: the first run is a JVM of
 * its own, killed while it waits for the second chunk; the second run, in the test's JVM, finds
 * the queue in the record store (kept in files under the phone's home) and goes on.
 */
public class DownloadRestoreTest {

    /** Starts the app with its record stores in files and waits for Downloads Status. */
    static void startApp() throws Exception {
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "com.cyravio.fileshare.FileShareMidlet2"});
        Emulator.waitFor(() -> MainController.getInstance().mainForm != null
                && Ui.current() == MainController.getInstance().mainForm, 20000);
    }

    /** The first run (home, relay port): queues the item and runs until it is killed. */
    public static void main(String[] args) throws Exception {
        System.setProperty("user.home", args[0]);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", args[1]);
        startApp();
        Downloads.add(DownloadEngineTest.longJam());
        Thread.sleep(60000);
    }

    @Test
    public void aRestartedAppGoesOnWithTheRunningDownload() throws Exception {
        File home = Emulator.newHome();
        File card = new File(home, ".microemulator/filesystem/card");
        card.mkdirs();
        StubServer server = Emulator.startServer("stubs/data");
        server.setPaid(true);
        Relay relay = new Relay(server.getPort());
        relay.hold = "chunk_num=1";
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), getClass().getName(), home.getPath(),
                String.valueOf(relay.socket.getLocalPort())).redirectErrorStream(true)
                .redirectOutput(new File(home, "first-run.log")).start();
        try {
            relay.waitHeld("chunk_num=1");
        } finally {
            first.destroyForcibly().waitFor();
        }
        int before = server.requests().size();

        startApp();
        final File done = new File(card, "FileShare/longjam.wav");
        Emulator.waitFor(() -> done.exists() && DownloadEngineTest.queue().size() == 0, 10000);
        assertArrayEquals(DownloadEngineTest.bytes("stubs/data/files/long.wav"), DownloadEngineTest.bytes(card + "/FileShare/longjam.wav"));
        List<String> again = server.requests().subList(before, server.requests().size());
        assertEquals(again.toString(), 0, DownloadEngineTest.count(again, "chunk_num=0"));
        assertEquals(again.toString(), 1, DownloadEngineTest.count(again, "chunk_num=1"));
    }
}
