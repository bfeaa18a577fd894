/*
 * Runs the search flows of the main app by key presses against a local server that records each
 * request, checking both the screens and the query strings sent. The app is started once, and each
 * test continues from the screen the one before left, so the method names fix the order.
 * job3NewResults runs before job3Popular because N sorts before P. results polls the current
 * screen for the results list with a given first entry, and lastRequest picks the newest recorded
 * request of one function number so its parameters can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static harness.Ui.current;
import static harness.Ui.describe;
import static harness.Ui.dialogWith;
import static harness.Ui.find;
import static harness.Ui.key;
import static harness.Ui.menu;
import static harness.Ui.press;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cyravio.fileshare.FileShareMidlet2;
import com.cyravio.fileshare.SearchResult;

import harness.Emulator;
import stubserver.StubServer;

/**
 * Search, its pages, the Popular lists, a result's details and the download gate, worked with the
 * phone's keys on the app as started, against the server stand-in. The tests run in name order,
 * each on the results the one before left on the screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchJobTest {
    static StubServer server;

    @BeforeClass
    public static void startApp() throws Exception {
        // startMainApp returns the server the app talks to. Its request log is read by
        // lastRequest, and job5 sets its paid flag.
        server = Emulator.startMainApp("stubs/data");
        MainForm.waitShown();
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the results page whose first entry is the name, and returns the list. */
    static ItemList results(final String first) throws Exception {
        Emulator.waitFor(() -> {
            // The results list is found as the list holding DismissibleItem rows, and each model
            // entry is a SearchResult.
            ItemList list = (ItemList) find(current(), DismissibleItem.class, null);
            return list != null && list.getModel().size() > 0
                    && first.equals(((SearchResult) list.getModel().get(0)).name);
        }, 8000);
        // Looked up again, because the lambda cannot hand back its local variable.
        return (ItemList) find(current(), DismissibleItem.class, null);
    }

    /** The last request of the kind. */
    static String lastRequest(String kind) {
        List<String> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            // Matching ?f=1& or a trailing ?f=1 keeps kind 1 from also matching ?f=11 or ?f=16.
            if (all.get(i).indexOf("?f=" + kind + "&") >= 0 || all.get(i).endsWith("?f=" + kind)) {
                return all.get(i);
            }
        }
        // The empty string makes the callers' indexOf checks fail instead of throwing.
        return "";
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void job1SearchShowsTheFirstPageOfTheChosenCategory() throws Exception {
        menu("Search", "All Files");
        Emulator.waitFor(() -> find(current(), T9TextField.class, null) != null, 5000);
        // the form greets the user with the credits left
        assertTrue(find(current(), Label.class, "Hello, Guest (0credits)") != null);
        press(Emulator.DOWN, find(current(), T9TextField.class, null));
        // Typed through the phone's key events, as a user's press would be.
        Emulator.key('x');
        Emulator.key(Emulator.FIRE);
        press(Emulator.DOWN, find(current(), Button.class, "Search"));
        ItemList list = results("Ringtone Mix 1");
        // Ten results fill the first page.
        assertEquals(10, list.getModel().size());
        String request = lastRequest("1");
        // "x" as the app sends text: %78; the Music category (the default) and BitTorrent
        assertTrue(request, request.indexOf("text=%78&start=0&filter=0&opt1=false&opt2=true&opt3=false&opt4=false&network1=true&") >= 0);
    }

    @Test
    public void job2NextAndBackPageThroughTheResults() throws Exception {
        // The results page's only ScaledButton is pressed as Next. The second page holds one
        // result, eleven in all, and start moves from 0 to 10.
        press(Emulator.DOWN, find(current(), ScaledButton.class, null));
        assertEquals(1, results("Ringtone Mix 11").getModel().size());
        assertTrue(lastRequest("1").indexOf("start=10&") >= 0);
        // With no further results, the Next button is disabled.
        assertFalse(find(current(), ScaledButton.class, null).isEnabled());
        press(Emulator.DOWN, find(current(), SearchBackButton.class, null));
        assertEquals(10, results("Ringtone Mix 1").getModel().size());
        assertTrue(lastRequest("1").indexOf("start=0&") >= 0);
    }

    @Test
    public void job3NewResultsFilterStaysOffForANonPowerUserAfterThePrompt() throws Exception {
        menu("Search", "All Files");
        Emulator.waitFor(() -> find(current(), ComboBox.class, null) != null, 5000);
        press(Emulator.DOWN, find(current(), ComboBox.class, null));
        // DOWN then FIRE picks the box's next entry, which brings up the power-user prompt.
        key(Emulator.DOWN);
        key(Emulator.FIRE);
        // Cancel is reached with RIGHT. Declining the prompt must leave filter at 0 in the next
        // search request.
        press(Emulator.RIGHT, find(dialogWith(FileShareMidlet2.powerUserPopupText), Button.class, "Cancel"));
        Emulator.waitFor(() -> !(current() instanceof AlertDialog), 5000);
        press(Emulator.UP, find(current(), Button.class, "Search"));
        results("Ringtone Mix 1");
        assertTrue(lastRequest("1"), lastRequest("1").indexOf("&filter=0&") >= 0);
    }

    @Test
    public void job3PopularListsTheCategoryMostSeededFirst() throws Exception {
        menu("Popular", "Music");
        ItemList list = results("Long Jam Session");
        // The first two rows keep the server's order: Long Jam Session, then Ringtone Pack.
        assertEquals("Ringtone Pack", ((SearchResult) list.getModel().get(1)).name);
        assertTrue(lastRequest("11").indexOf("opt1=false&opt2=true&opt3=false&opt4=false") >= 0);
    }

    @Test
    public void job4DetailsOfAResultListItsFiles() throws Exception {
        // Opening the focused first row shows a dialog naming that result's files.
        press(Emulator.DOWN, find(current(), DismissibleItem.class, null));
        AlertDialog details = dialogWith("longjam.wav");
        assertTrue(describe(details).indexOf("Long Jam Session") >= 0);
        // The details come from request kind 8, which carries the result's id.
        assertTrue(lastRequest("8").indexOf("fID=long-jam&") >= 0);
        press(Emulator.RIGHT, find(details, Button.class, "Cancel"));
        Emulator.waitFor(() -> !(current() instanceof AlertDialog), 5000);
    }

    @Test
    public void job5DownloadNeedsPaidRegistration() throws Exception {
        // Server 2 sends the user to the billing page and closes the app, which a test can't follow
        // on; server 1 registers through the server (f=4) alone.
        FileShareMidlet2.serverIndex = 1;
        // The first row's SearchResult is kept so that its dirty flag can be read both before and
        // after paying.
        SearchResult row = (SearchResult) ((ItemList) find(current(), DismissibleItem.class, null)).getModel().get(0);
        Emulator.key(Emulator.FIRE);
        press(Emulator.DOWN, find(dialogWith("longjam.wav"), Button.class, "Ok"));
        // Two Ok presses are needed: one on the details dialog, then one on the charge notice.
        press(Emulator.DOWN, find(dialogWith(FileShareMidlet2.chargeText), Button.class, "Ok"));
        final AlertDialog refused = dialogWith("register your phone number");
        // The whole request must equal the path with f=4 and no other parameters.
        assertEquals("/functions.aspx?f=4", lastRequest("4"));
        // Waits for the refusal to be dismissed before checking that the row is unchanged.
        Emulator.waitFor(() -> current() != refused, 8000);
        assertFalse(row.dirty);

        // With payment on, the same steps go through to request 16 for long-jam and mark the row
        // dirty.
        server.setPaid(true);
        Emulator.key(Emulator.FIRE);
        press(Emulator.DOWN, find(dialogWith("longjam.wav"), Button.class, "Ok"));
        press(Emulator.DOWN, find(dialogWith(FileShareMidlet2.chargeText), Button.class, "Ok"));
        Emulator.waitFor(() -> lastRequest("16").indexOf("fID=long-jam") >= 0, 8000);
        assertTrue(row.dirty);
    }

}
