/*
 * Runs downloads on the app started with an empty card folder, the server set to paid, and all
 * HTTP going through a Relay. The relay's hold lets a test stop a download at a chosen request,
 * and its fail drops one. Each test queues the same item with Downloads.add and checks Downloads
 * Status, the card's FileShare and FileShareTemp folders, and the order of recorded requests.
 * State carries between tests: finished files stay in FileShare, and job5 undoes job4's fail.
 */
package unnamed;

import static harness.Ui.current;
import static harness.Ui.describe;
import static harness.Ui.dialogWith;
import static harness.Ui.find;
import static harness.Ui.menu;
import static harness.Ui.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cyravio.fileshare.SearchResult;

import harness.Emulator;
import harness.Relay;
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

    @BeforeClass
    public static void startApp() throws Exception {
        card = new File(Emulator.newHome(), ".microemulator/filesystem/card");
        card.mkdirs();
        server = Emulator.startServer("stubs/data");
        server.setPaid(true);
        relay = new Relay(server.getPort());
        // The app's HTTP goes to the relay port rather than the server's, so every request passes
        // the relay.
        System.setProperty("http.proxyPort", String.valueOf(relay.socket.getLocalPort()));
        Emulator.start("com.cyravio.fileshare.FileShareMidlet2");
        // The queue is waited for too, since each test reads it right after queuing.
        Emulator.waitFor(() -> MainController.getInstance().mainForm != null
                && current() == MainController.getInstance().mainForm
                && queue() != null, 20000);
    }

    static ListModel queue() {
        return DownloadManager.getInstance().getQueue();
    }

    /** The item as the results screen queues it. */
    static SearchResult longJam() {
        SearchResult item = new SearchResult();
        item.url = "long-jam";
        item.name = "Long Jam Session";
        item.networkType = 1;
        item.selectedFlags = new boolean[] {false, true, false, false};
        return item;
    }

    static List<String> since(int first) {
        List<String> all = server.requests();
        // A view from index first on: a test takes the request count before it starts and reads
        // only what came after.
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

    /** Fire on the selected row of Downloads Status, then the button of the Options dialog. */
    static void options(String button) throws Exception {
        // Ui.press goes up from the current focus to the transfers list, then the other way if it
        // was not found within 15 presses.
        press(Emulator.UP, MainController.getInstance().transfersView.getList());
        final AlertDialog dialog = dialogWith("Options");
        press(Emulator.DOWN, find(dialog, Button.class, button));
        Emulator.waitFor(() -> current() != dialog, 5000);
    }

    /** Opens the File menu with the Menu soft key and picks the entry. */
    static void fileMenu(String entry) throws Exception {
        menu("File", entry);
        Emulator.waitFor(() -> !(current() instanceof AlertDialog), 5000);
    }

    @Test
    public void job1AQueuedItemRunsToTheFinishedFile() throws Exception {
        relay.hold = "?f=6&";
        Downloads.add(longJam());
        relay.waitHeld("?f=6&");
        ItemList list = MainController.getInstance().transfersView.getList();
        // Renders the first queued entry as the list would draw it, to read its row text while the
        // f=6 request is held.
        Component row = list.getRenderer().getCellComponent(list, queue().get(0), 0, false);
        assertEquals("Long Jam Session|Ready on the server|100%|", describe(row));

        relay.hold = null;
        dialogWith("The download of Long Jam Session has been finished");
        assertArrayEquals(bytes("stubs/data/files/long.wav"), bytes(card + "/FileShare/longjam.wav"));
        assertEquals(0, queue().size());
        // No part file is left in FileShareTemp once the file is moved to FileShare.
        assertEquals(0, new File(card, "FileShareTemp").list().length);
        String log = server.requests().toString();
        // Order in the log: the f=16 step, then f=6, then the chunks of 102400 bytes from 0
        // upward.
        assertTrue(log, log.indexOf("f=16&fID=long-jam") < log.indexOf("f=6&fID=long-jam"));
        assertTrue(log, log.indexOf("f=6&fID=long-jam") < log.indexOf("chunk_num=0&global_chunk_size=102400&fID=long-jam"));
        assertTrue(log, log.indexOf("chunk_num=0&") < log.indexOf("chunk_num=1&"));
        // Waits for the finished dialog to go so the next test starts with no dialog shown.
        Emulator.waitFor(() -> !(current() instanceof AlertDialog), 10000);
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
        // The held chunk-0 request goes through once released; the second after it leaves room for
        // any further request to show.
        Emulator.waitFor(() -> count(since(before), "chunk_num=0") == 1, 5000);
        Thread.sleep(1000);
        // The part file stays empty: the chunk that arrived while paused was not written.
        assertEquals(0, new File(card, "FileShareTemp/longjam.wav").length());
        assertEquals(0, count(since(before), "chunk_num=1"));

        options("Resume");
        dialogWith("The download of Long Jam Session has been finished");
        // longjam.wav is already in FileShare from job1, so this copy is saved as longjam (1).wav;
        // chunk 0 was asked twice, once before the pause and once on resume.
        assertArrayEquals(bytes("stubs/data/files/long.wav"), bytes(card + "/FileShare/longjam (1).wav"));
        assertEquals(2, count(since(before), "chunk_num=0"));
        Emulator.waitFor(() -> !(current() instanceof AlertDialog), 10000);
    }

    @Test
    public void job3DeleteRemovesTheEntryAndItsParts() throws Exception {
        relay.hold = "chunk_num=1";
        Downloads.add(longJam());
        relay.waitHeld("chunk_num=1");
        File part = new File(card, "FileShareTemp/longjam.wav");
        // Chunk 0 has been written, one 102400-byte chunk, while the chunk-1 request is held.
        assertEquals(102400, part.length());
        options("Delete");
        dialogWith("Are You Sure You Want To Delete?");
        // The left soft key answers yes to the delete question.
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(() -> queue().size() == 0, 5000);
        Emulator.waitFor(() -> !part.exists(), 5000);
        Emulator.waitFor(() -> server.requests().toString().indexOf("f=20&fID=long-jam") >= 0, 5000);
        // Lets the held chunk-1 request go on to the server.
        relay.hold = null;
    }

    @Test
    public void job4TwoFailedTriesInARowStopItWithTheNetworkMessage() throws Exception {
        relay.fail = "chunk_num=0";
        Downloads.add(longJam());
        dialogWith("An unexpected error has occurred when trying to download Long Jam Session from the network.");
        // The entry stays in the queue but is no longer selected.
        assertFalse(((DownloadEntry) queue().get(0)).isSelected);
    }

    @Test
    public void job5AMoveThatFailsIsToldAsAnErrorNotAsFinished() throws Exception {
        relay.fail = null;
        // The save folder turns into a plain file, so no finished file can be written into it.
        File saved = new File(card, "FileShare");
        for (File f : saved.listFiles()) {
            f.delete();
        }
        assertTrue(saved.delete() && saved.createNewFile());
        Downloads.add(longJam());
        dialogWith("An error occurred while trying to move the file Long Jam Session");
    }
}
