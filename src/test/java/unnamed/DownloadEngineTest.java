package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cyravio.fileshare.FileShareState;

import harness.Emulator;
import stubserver.StubServer;

/**
 * The download engine and Downloads Status on the app as started, with the stand-in paid for by
 * the test. The app reaches the stand-in through a relay that can hold requests back, so that a
 * download can be caught between two of its steps. The tests run in name order on one app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadEngineTest {
    static StubServer server;
    static Relay relay;
    static File card;

    /**
     * Passes each request (one per connection) on to the stand-in; holds back those whose request
     * line contains hold until hold changes, and drops those that contain fail unanswered.
     */
    static final class Relay implements Runnable {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final Vector<String> held = new Vector<String>();
        final int target;
        volatile String hold;
        volatile String fail;

        Relay(int target) throws Exception {
            this.target = target;
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
        }

        public void run() {
            while (true) {
                try {
                    final Socket client = socket.accept();
                    new Thread(() -> pass(client)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }

        private void pass(Socket client) {
            try (Socket c = client) {
                InputStream in = c.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    head.write(in.read());
                }
                String line = head.toString("ISO-8859-1");
                if (fail != null && line.indexOf(fail) >= 0) {
                    return;
                }
                while (hold != null && line.indexOf(hold) >= 0) {
                    if (!held.contains(line)) {
                        held.addElement(line);
                    }
                    Thread.sleep(20);
                }
                try (Socket s = new Socket("127.0.0.1", target)) {
                    s.getOutputStream().write(head.toByteArray());
                    byte[] b = new byte[8192];
                    for (int n; (n = s.getInputStream().read(b)) > 0;) {
                        c.getOutputStream().write(b, 0, n);
                    }
                }
            } catch (Exception e) {
                // the app went away
            }
        }

        void waitHeld(final String part) throws Exception {
            Emulator.waitFor(() -> held.toString().indexOf(part) >= 0, 20000);
        }
    }

    @BeforeClass
    public static void startApp() throws Exception {
        card = new File(Emulator.newHome(), ".microemulator/filesystem/card");
        card.mkdirs();
        server = Emulator.startServer();
        server.setPaid(true);
        relay = new Relay(server.getPort());
        System.setProperty("http.proxyPort", String.valueOf(relay.socket.getLocalPort()));
        Emulator.start("com.cyravio.fileshare.FileShareMidlet2");
        Emulator.waitFor(() -> MainController.getInstance().mainForm != null
                && SearchJobTest.current() == MainController.getInstance().mainForm
                && queue() != null, 20000);
    }

    static ListModel queue() {
        return DownloadManager.getInstance().getQueue();
    }

    /** The item as the results screen queues it. */
    static FileShareState longJam() {
        FileShareState item = new FileShareState();
        item.url = "long-jam";
        item.userCode = "Long Jam Session";
        item.retryCount = 1;
        item.selectedFlags = new boolean[] {false, true, false, false};
        return item;
    }

    static List<String> since(int first) {
        List<String> all = server.requests();
        return all.subList(first, all.size());
    }

    static int count(List<String> requests, String part) {
        int n = 0;
        for (int i = 0; i < requests.size(); i++) {
            n += requests.get(i).indexOf(part) >= 0 ? 1 : 0;
        }
        return n;
    }

    static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Moves the focus with the key, one step at a time, to the component, then presses fire. */
    static void press(int key, Component c) throws Exception {
        for (int i = 0; i < 10 && SearchJobTest.current().getFocused() != c; i++) {
            final Component was = SearchJobTest.current().getFocused();
            Emulator.key(key);
            Emulator.waitFor(() -> SearchJobTest.current().getFocused() != was, 2000);
        }
        Emulator.key(Emulator.FIRE);
    }

    /** Fire on the selected row of Downloads Status, then the button of the Options dialog. */
    static void options(String button) throws Exception {
        press(Emulator.UP, MainController.getInstance().transfersView.getList());
        final AlertDialog dialog = SearchJobTest.dialogWith("Options");
        press(Emulator.DOWN, SearchJobTest.find(dialog, Button.class, button));
        Emulator.waitFor(() -> SearchJobTest.current() != dialog, 5000);
    }

    /** Opens the File menu with the Menu soft key and picks the entry. */
    static void fileMenu(String entry) throws Exception {
        Emulator.key(Emulator.SOFT_RIGHT);
        String[] labels = {"File", entry};
        for (int i = 0; i < labels.length; i++) {
            final String label = labels[i];
            Emulator.waitFor(() -> SearchJobTest.current() instanceof AlertDialog
                    && SearchJobTest.describe(SearchJobTest.current()).indexOf(label + "|") >= 0, 5000);
            final ItemList list = (ItemList) SearchJobTest.find(SearchJobTest.current(), ItemList.class, null);
            while (!label.equals(String.valueOf(list.getSelectedItem()))) {
                final int was = list.getSelectedIndex();
                Emulator.key(Emulator.DOWN);
                Emulator.waitFor(() -> list.getSelectedIndex() != was, 2000);
            }
            Emulator.key(Emulator.FIRE);
        }
        Emulator.waitFor(() -> !(SearchJobTest.current() instanceof AlertDialog), 5000);
    }

    @Test
    public void job1AQueuedItemRunsToTheFinishedFile() throws Exception {
        relay.hold = "?f=6&";
        Downloads.add(longJam());
        relay.waitHeld("?f=6&");
        ItemList list = MainController.getInstance().transfersView.getList();
        Component row = list.getRenderer().getCellComponent(list, queue().get(0), 0, false);
        assertEquals("Long Jam Session|Ready on the server|100%|", SearchJobTest.describe(row));

        relay.hold = null;
        SearchJobTest.dialogWith("The download of Long Jam Session has been finished");
        assertArrayEquals(bytes("stubs/data/files/long.wav"), bytes(card + "/FileShare/longjam.wav"));
        assertEquals(0, queue().size());
        assertEquals(0, new File(card, "FileShareTemp").list().length);
        String log = server.requests().toString();
        assertTrue(log, log.indexOf("f=16&fID=long-jam") < log.indexOf("f=6&fID=long-jam"));
        assertTrue(log, log.indexOf("f=6&fID=long-jam") < log.indexOf("chunk_num=0&global_chunk_size=102400&fID=long-jam"));
        assertTrue(log, log.indexOf("chunk_num=0&") < log.indexOf("chunk_num=1&"));
        Emulator.waitFor(() -> !(SearchJobTest.current() instanceof AlertDialog), 10000);
    }

    @Test
    public void job2PauseStopsItAndResumeGoesOnWithoutTwiceTheBytes() throws Exception {
        int before = server.requests().size();
        relay.hold = "chunk_num=0";
        Downloads.add(longJam());
        relay.waitHeld("chunk_num=0");
        options("Pause");
        // A resume while the chunk is still on its way asks for nothing more.
        fileMenu("Resume");
        fileMenu("Pause");
        relay.hold = null;
        Emulator.waitFor(() -> count(since(before), "chunk_num=0") == 1, 5000);
        Thread.sleep(1000);
        assertEquals(0, new File(card, "FileShareTemp/longjam.wav").length());
        assertEquals(0, count(since(before), "chunk_num=1"));

        options("Resume");
        SearchJobTest.dialogWith("The download of Long Jam Session has been finished");
        assertArrayEquals(bytes("stubs/data/files/long.wav"), bytes(card + "/FileShare/longjam (1).wav"));
        assertEquals(2, count(since(before), "chunk_num=0"));
        Emulator.waitFor(() -> !(SearchJobTest.current() instanceof AlertDialog), 10000);
    }

    @Test
    public void job3DeleteRemovesTheEntryAndItsParts() throws Exception {
        relay.hold = "chunk_num=1";
        Downloads.add(longJam());
        relay.waitHeld("chunk_num=1");
        File part = new File(card, "FileShareTemp/longjam.wav");
        assertEquals(102400, part.length());
        options("Delete");
        SearchJobTest.dialogWith("Are You Sure You Want To Delete?");
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(() -> queue().size() == 0, 5000);
        assertFalse(part.exists());
        Emulator.waitFor(() -> server.requests().toString().indexOf("f=20&fID=long-jam") >= 0, 5000);
        relay.hold = null;
    }

    @Test
    public void job4TwoFailedTriesInARowStopItWithTheNetworkMessage() throws Exception {
        relay.fail = "chunk_num=0";
        Downloads.add(longJam());
        SearchJobTest.dialogWith("An unexpected error has occurred when trying to download Long Jam Session from the network.");
        assertFalse(((DownloadEntry) queue().get(0)).isSelected);
    }
}
