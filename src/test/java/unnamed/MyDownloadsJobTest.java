/*
 * Drives the app's My downloads screen through emulated key presses and checks the list against
 * files written into the emulator's card folder. The one-time setup starts the app, fills the
 * folder with files whose modification times fix their first order, and opens the screen. Each
 * test then builds on the screen and sort order the one before left, which is why the methods run
 * in name order. Helpers read the list model into a comma-joined string, poll for expected rows or
 * screen titles, and move the focus or the sort entry with repeated key presses, each capped by a
 * retry count.
 */
package unnamed;

import static harness.Ui.current;
import static harness.Ui.dialogWith;
import static harness.Ui.key;
import static harness.Ui.menu;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cyravio.fileshare.HandlerRegistry;

import harness.Emulator;

/**
 * My downloads, worked with the phone's keys on the app as started: the files put in the download
 * folder are listed and sorted, opened by type and stepped with Previous/Next, and deleted after
 * the question. The tests run in name order on the same folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyDownloadsJobTest {
    static File folder;
    static MainController app;

    @BeforeClass
    public static void openMyDownloads() throws Exception {
        Emulator.startMainApp("stubs/data");
        // The emulator maps its card file system under the user's home, so files written here show
        // up on the phone's card.
        folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/card/FileShare");
        // Created first so that sub/inner.txt can be copied into it.
        new File(folder, "sub").mkdirs();
        // Times are in milliseconds: notes 6000, tune 5000, b 4000, a 3000, sub 2000. This gives
        // the newest-first order expected when the screen opens.
        put("picture.png", "b.png", 4000);
        put("picture.png", "a.png", 3000);
        put("sound.wav", "tune.wav", 5000);
        put("readme.txt", "notes.txt", 6000);
        put("readme.txt", "sub/inner.txt", 1000);
        // Set after inner.txt is copied into it, since writing into a folder can change the
        // folder's own modification time.
        new File(folder, "sub").setLastModified(2000);
        app = MainController.getInstance();
        MainForm.waitShown();
        menu("My downloads");
        // The leading .. row is the parent entry.
        expectRows("..,notes.txt,tune.wav,b.png,a.png,sub");
    }

    private static void put(String source, String name, long modified) throws Exception {
        File file = new File(folder, name);
        // Files.copy without options throws when the target already exists, so each name can be
        // put only once into a given folder.
        Files.copy(new File("stubs/data/files/" + source).toPath(), file.toPath());
        file.setLastModified(modified);
    }

    private static String rows() {
        StringBuffer b = new StringBuffer();
        ListModel model = app.fileBrowser.fileList.getModel();
        for (int i = 0; i < model.size(); i++) {
            // The model holds FileEntry rows, and only their names go into the string, for example
            // ..,a.png,b.png.
            b.append(i > 0 ? "," : "").append(((FileEntry) model.get(i)).name);
        }
        return b.toString();
    }

    private static void expectRows(final String rows) throws Exception {
        // Polls for up to 5000 ms, which gives a list that refreshes later time to settle before
        // the rows are compared.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return rows.equals(rows());
            }
        }, 5000);
    }

    /** Moves the focus onto the file list, and its selection onto the row. */
    private static void select(String name) throws Exception {
        ItemList list = app.fileBrowser.fileList;
        // Sends at most ten DOWN presses to reach the list from the form's other controls.
        for (int i = 0; i < 10 && app.mainForm.getFocused() != list; i++) {
            key(Emulator.DOWN);
        }
        // The name's position in the rows string equals its index in the model, since both come
        // from the same list.
        int index = Arrays.asList(rows().split(",")).indexOf(name);
        assertTrue(name, index >= 0);
        // Steps one row per key toward the target, at most twenty times; with a.png at 1 and the
        // selection at 4, it sends three UP presses.
        for (int i = 0; i < 20 && list.getSelectedIndex() != index; i++) {
            key(list.getSelectedIndex() < index ? Emulator.DOWN : Emulator.UP);
        }
    }

    /** Picks the entry of the "Sort by" box. */
    private static void sortBy(int entry) throws Exception {
        // Walks the focus upward from wherever it is until the sort box is focused.
        for (int i = 0; i < 20 && !(app.mainForm.getFocused() instanceof ComboBox); i++) {
            key(Emulator.UP);
        }
        ComboBox box = (ComboBox) app.mainForm.getFocused();
        key(Emulator.FIRE);
        // Counts from the box's current entry to the wanted one, one key per step, so going from
        // entry 1 to entry 4 sends three DOWN presses. This assumes the opened popup starts on the
        // current entry.
        for (int i = box.getSelectedIndex(); i != entry; i += i < entry ? 1 : -1) {
            key(i < entry ? Emulator.DOWN : Emulator.UP);
        }
        key(Emulator.FIRE);
    }

    private static void waitForTitle(final Class type, final String title) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Both the screen class and its title must match, so an earlier viewer showing the
                // same title does not count.
                return type.isInstance(current()) && title.equals(current().getTitleComponent().getText());
            }
        }, 5000);
    }

    /** Picks Delete file in the menu and answers Yes to the question. */
    private static void deleteAfterTheQuestion() throws Exception {
        menu("Delete file");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return current() instanceof AlertDialog;
            }
        }, 5000);
        // The left soft key is the one that gives the Yes answer.
        key(Emulator.SOFT_LEFT);
    }

    private static void back() throws Exception {
        // The left soft key leaves a viewer. Waiting for the main form makes the next select start
        // from the list screen.
        key(Emulator.SOFT_LEFT);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return current() == app.mainForm;
            }
        }, 5000);
    }

    @Test
    public void browseFoldersAndSort() throws Exception {
        select("sub");
        key(Emulator.FIRE);
        expectRows("..,inner.txt");
        select("..");
        key(Emulator.FIRE);
        expectRows("..,notes.txt,tune.wav,b.png,a.png,sub");

        // Entry 1 gives name order, as the expected rows show.
        sortBy(1);
        expectRows("..,a.png,b.png,notes.txt,sub,tune.wav");
        sortBy(4);
        // a.png and b.png may come out in either order, so the check only asks that both lead the
        // list.
        assertTrue(rows(), rows().startsWith("..,a.png,b.png,") || rows().startsWith("..,b.png,a.png,"));
        sortBy(3);
        assertTrue(rows(), rows().startsWith("..,tune.wav,"));
    }

    @Test
    public void deleteAFolderAfterTheQuestion() throws Exception {
        // The test before left another sort order, so name order is set again to know where sub
        // is.
        sortBy(1);
        expectRows("..,a.png,b.png,notes.txt,sub,tune.wav");
        select("sub");
        deleteAfterTheQuestion();
        expectRows("..,a.png,b.png,notes.txt,tune.wav");
        // sub still held inner.txt, so the delete removed a non-empty folder from the disk.
        assertFalse(new File(folder, "sub").exists());
    }

    @Test
    public void openByTypeAndStepWithPreviousAndNext() throws Exception {
        select("a.png");
        key(Emulator.FIRE);
        waitForTitle(ImageViewerScreen.class, "a.png");
        // RIGHT moves the focus to Next. The later FIRE without RIGHT presses Next again, and from
        // b.png it wraps to a.png.
        key(Emulator.RIGHT);
        key(Emulator.FIRE);
        waitForTitle(ImageViewerScreen.class, "b.png");
        key(Emulator.FIRE);
        waitForTitle(ImageViewerScreen.class, "a.png");
        // LEFT moves to Previous, which from a.png wraps back to b.png.
        key(Emulator.LEFT);
        key(Emulator.FIRE);
        waitForTitle(ImageViewerScreen.class, "b.png");
        back();

        select("notes.txt");
        key(Emulator.FIRE);
        waitForTitle(TextViewerScreen.class, "notes.txt");
        // The text viewer puts the file's text in the first component of its content pane.
        BaseTextField text = (BaseTextField) current().getContentPane().getComponentAt(0);
        assertTrue(text.getText(), text.getText().startsWith("This is a small text file"));
        back();

        // The sound opens in the player (the machine gives the emulator a sound device: .ci/run).
        select("tune.wav");
        key(Emulator.FIRE);
        // The expected screen is the form that MediaPlayerScreen.getForm returns for that handler,
        // and the wait compares by identity.
        final Screen player = MediaPlayerScreen.getForm((MediaPlayerScreen) HandlerRegistry.createHandler(3));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return current() == player;
            }
        }, 5000);
        back();
    }

    @Test
    public void stepWithNextInAFolderWithoutParentRow() throws Exception {
        // The ../ paths put both images in the card root above the download folder, both with the
        // same time.
        put("picture.png", "../c.png", 1000);
        put("picture.png", "../d.png", 1000);
        select("..");
        key(Emulator.FIRE);
        // The card root has no parent row, so the list must not start with ..; once d.png shows,
        // the new files are listed.
        Emulator.waitFor(() -> rows().indexOf("d.png") >= 0 && !rows().startsWith(".."), 5000);
        select("c.png");
        key(Emulator.FIRE);
        waitForTitle(ImageViewerScreen.class, "c.png");
        key(Emulator.RIGHT);
        key(Emulator.FIRE);
        // Next from c.png reaches d.png even though no .. row sits at index 0.
        waitForTitle(ImageViewerScreen.class, "d.png");
        back();
    }

    @Test
    public void whenTheFolderShownEmptiesDeleteTellsOfTheError() throws Exception {
        // Another program empties the card root, which the test before left shown.
        final Path card = folder.getParentFile().toPath();
        // Files.walk lists parents before children, so the reversed order deletes each folder's
        // contents before the folder itself. The filter keeps the root.
        try (Stream<Path> all = Files.walk(card)) {
            all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(card)).forEach(p -> p.toFile().delete());
        }
        // After sortBy(0) the list is expected to be wholly empty, without even a .. row.
        sortBy(0);
        expectRows("");
        // With no rows there is no file to delete, and the app answers with its error dialog.
        deleteAfterTheQuestion();
        dialogWith("An unexpected error has occurred when trying to delete");
    }
}
