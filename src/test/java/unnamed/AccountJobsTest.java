/*
 * Drives the main app through the emulated phone's keys and checks both the screens it shows and
 * the requests the server recorded. One StubServer is started with the app and shared by every
 * test. Helpers find labels and the fields placed after them, move the focus by key presses, type
 * text, and decode recorded requests by their f= kind. Later tests depend on earlier ones: the
 * login and the contact message use the tester account and email that the registration sent.
 */
package unnamed;

import static harness.Ui.current;
import static harness.Ui.describe;
import static harness.Ui.dialogWith;
import static harness.Ui.find;
import static harness.Ui.labels;
import static harness.Ui.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import harness.Emulator;
import stubserver.StubServer;

/**
 * My settings, power users registration, login and reminder, invite and contact us, worked with
 * the phone's keys on the app as started, against the server stand-in. The tests run in name
 * order: the login uses the account the registration made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {
    static StubServer server;

    @BeforeClass
    public static void startApp() throws Exception {
        server = Emulator.startMainApp("stubs/data");
        MainForm.waitShown();
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the main form; the main menu a command left open under its dialog is cancelled. */
    private static void backToMainForm() throws Exception {
        // A command may leave the main menu dialog open under its own dialog; this waits for
        // either the main form or such a menu, and the left soft key then cancels the menu.
        Emulator.waitFor(() -> current() == MainController.getInstance().mainForm || labels().length() > 0, 10000);
        if (labels().length() > 0) {
            Emulator.key(Emulator.SOFT_LEFT);
        }
        Emulator.waitFor(() -> current() == MainController.getInstance().mainForm, 5000);
    }

    /** The field placed after the label. */
    private static Component fieldAfter(String label) {
        return next(find(current(), null, label));
    }

    private static Component next(Component c) {
        // Relies on the layout placing each field directly after its label in the same parent.
        return c.getParent().getComponentAt(c.getParent().indexOf(c) + 1);
    }

    /** The button with the label on the screen shown. */
    private static Component button(String text) {
        Component c = find(current().getContentPane(), null, text);
        assertTrue(text, c instanceof Button);
        return c;
    }

    /** Presses down until the component has the focus, then fire. */
    private static void press(final Component c) throws Exception {
        focus(c);
        Emulator.key(Emulator.FIRE);
    }

    private static void focus(final Component c) throws Exception {
        // Presses down, waiting up to 10 × 50 ms for the focus to move; when it does not move the
        // end was reached, and the remaining presses, up to 40 in all, go up.
        for (int key = Emulator.DOWN, i = 0; i < 40 && current().getFocused() != c; i++) {
            Component before = current().getFocused();
            Emulator.key(key);
            for (int wait = 0; wait < 10 && current().getFocused() == before; wait++) {
                Thread.sleep(50);
            }
            if (current().getFocused() == before) {
                key = Emulator.UP;
            }
        }
        assertTrue(current().getFocused() == c);
    }

    /** Types the text into the field with the focus; a letter first switches it to letters. */
    private static void type(Component field, String text) throws Exception {
        focus(field);
        for (int i = 0; i < text.length(); i++) {
            Emulator.key(text.charAt(i));
        }
        // Fire closes the entry; the pause gives the app time before the next field is focused.
        Emulator.key(Emulator.FIRE);
        Thread.sleep(300);
    }

    /** The stand-in's requests of the kind, each value decoded: "nick=tester&email=..." per line. */
    private static String requests(String kind) {
        StringBuffer b = new StringBuffer();
        for (String request : server.requests()) {
            // Matching "?f=kind&" makes f the first parameter, so everything after the first '&'
            // is the rest: a request ending "?f=18&userNick=tester&userPass=secret" gives
            // "userNick=tester&userPass=secret&" and a newline.
            if (request.indexOf("?f=" + kind + "&") >= 0) {
                for (String pair : request.substring(request.indexOf('&') + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    // A pair without '=' has eq of -1, so its name part is empty and the whole
                    // pair is decoded.
                    b.append(pair.substring(0, eq + 1)).append(StubServer.decodeText(pair.substring(eq + 1))).append('&');
                }
                b.append('\n');
            }
        }
        return b.toString();
    }

    private static void waitForRequest(final String kind, final String text) throws Exception {
        Emulator.waitFor(() -> requests(kind).indexOf(text) >= 0, 8000);
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void job1SettingsSavedAreStoredAndTheThemeChangesAtOnce() throws Exception {
        menu("My settings");
        Emulator.waitFor(() -> find(current(), null, "Theme 2") != null, 5000);
        press(button("off"));
        press(button("Theme 2"));
        press(button("Save"));
        // The Label style of Theme 2 from the resources; the label's background taking its color
        // shows the theme applied without a restart.
        Style label = ((Style) ResourceLoader.load("/images.res").getTheme("Theme 2").get("Label"));
        Emulator.waitFor(() -> find(current(), null, "Theme selection:").getStyle().getBgColor() == label.getBgColor(), 5000);
        Emulator.waitFor(() -> SettingsStore.getInstance().getString("BACK_LIGHT_OPT", "").equals("2"), 5000);
        // what the next start reads: the record store's values
        SettingsStore.getInstance().load();
        assertEquals("2", SettingsStore.getInstance().getString("THEME_OPT", ""));
        assertEquals("2", SettingsStore.getInstance().getString("BACK_LIGHT_OPT", ""));
        assertEquals("1", SettingsStore.getInstance().getString("MOVIE_STREAM_OPT_NEW", ""));
    }

    @Test
    public void job2RegistrationGoesThroughThenTheSameNameIsRefused() throws Exception {
        menu("power users");
        Emulator.waitFor(() -> find(current(), null, "Click here to register.") != null, 5000);
        press(button("Click here to register."));
        Emulator.waitFor(() -> find(current(), null, "User name:") != null, 5000);
        press(button("Save"));
        // Saving the empty form names both missing fields in one dialog, the email message after
        // the user name one.
        assertTrue(describe(dialogWith("Please enter a user name.")).indexOf("Please enter a valid email.") > 0);
        // The registration form is shown on the main form, so closing the dialog returns to it.
        backToMainForm();
        type(fieldAfter("User name:"), "tester");
        type(fieldAfter("Password:"), "secret");
        type(fieldAfter("Email:"), "t@x.com");
        focus(fieldAfter("Birth date:"));
        // Left from the first birth date field moves the focus to the year field, two components
        // after it.
        Emulator.key(Emulator.LEFT);
        final Component year = next(next(fieldAfter("Birth date:")));
        Emulator.waitFor(() -> current().getFocused() == year, 2000);
        type(year, "1990");
        // the year field, the last of its row, ends inside the screen
        assertTrue(describe(year), year.getAbsoluteX() + year.getWidth() <= AppContext.getInstance().getDisplayWidth());
        type(fieldAfter("Country:"), "Israel");
        press(button("Save"));
        Emulator.waitFor(() -> find(current(), null, "Back to search") != null, 8000);
        // Month, day and sex were not touched, so their first values 1, 1 and 0 are sent.
        assertEquals("nick=tester&email=t@x.com&birthyear=1990&birthmonth=1&birthday=1&sex=0&country=Israel"
                + "&userPass=secret&\n", requests("14"));

        menu("power users");
        Emulator.waitFor(() -> find(current(), null, "Click here to register.") != null, 5000);
        press(button("Click here to register."));
        Emulator.waitFor(() -> find(current(), null, "User name:") != null, 5000);
        // Saving again sends a second type-14 request; the server refuses the name, and the count
        // of 2 shows both went out.
        press(button("Save"));
        dialogWith("User name already exists.");
        assertEquals(2, requests("14").split("\n").length);
        backToMainForm();
    }

    @Test
    public void job3LoginWrongPasswordThenRightOneThenReminder() throws Exception {
        menu("More", "Change User");
        dialogWith("User name:");
        type(fieldAfter("User name:"), "tester");
        type(fieldAfter("Password:"), "wrong");
        press(button("Login"));
        Emulator.waitFor(() -> describe(current()).indexOf("Wrong UserName or Password") >= 0, 8000);
        press(button("Cancel"));
        backToMainForm();

        menu("More", "Change User");
        dialogWith("User name:");
        type(fieldAfter("User name:"), "tester");
        type(fieldAfter("Password:"), "secret");
        press(button("Login"));
        dialogWith("You need to confirm your email address.");
        // The account from the registration is not confirmed yet, so the right password still ends
        // in the confirm message; the last type-18 request carries the name and password typed.
        assertTrue(requests("18").endsWith("userNick=tester&userPass=secret&\n"));

        dialogWith("Forgot User/Pass");
        press(button("Forgot User/Pass"));
        dialogWith("Enter Your Email:");
        type(fieldAfter("Enter Your Email:"), "t@x.com");
        press(button("Send"));
        dialogWith("An Email has been sent to the submitted address.");
        waitForRequest("21", "userEmail=t@x.com&");
        // After the sent message the reminder dialog shows again and is cancelled.
        dialogWith("Forgot User/Pass");
        press(button("Cancel"));
        backToMainForm();
    }

    @Test
    public void job4InviteBySmsAndByEmailReachTheServer() throws Exception {
        menu("More", "Invite");
        dialogWith("Enter Phone number");
        type(fieldAfter("Enter Phone number"), "0541234567");
        press(next(fieldAfter("Enter Phone number")));
        // The emulator's SMS connection opens nothing (microemu-jsr-120 answers null), so no SMS
        // goes out, and the app says so.
        dialogWith("Sms not sent");
        // The invite number still reaches the server as a type-15 request after the SMS fails.
        waitForRequest("15", "code=0541234567&");
        dialogWith("Enter Email address");
        type(fieldAfter("Enter Email address"), "friend@x.com");
        press(next(fieldAfter("Enter Email address")));
        dialogWith("Email sent");
        waitForRequest("22", "email=friend@x.com&");
        // The email dialog stays open after the sent message and is closed by hand.
        dialogWith("Enter Email address");
        press(button("Close"));
        backToMainForm();
    }

    @Test
    public void job5ContactMessageReachesTheServer() throws Exception {
        menu("More", "Contact us");
        dialogWith("Your message");
        // The message field opens a native text box; its text is set directly and confirmed with
        // its OK command.
        press(fieldAfter("Your message"));
        Emulator.waitFor(() -> Emulator.current() instanceof TextBox, 5000);
        ((TextBox) Emulator.current()).setString("Hello there");
        Emulator.command("OK");
        Emulator.waitFor(() -> describe(current()).indexOf("Hello there") >= 0, 5000);
        press(button("Send"));
        dialogWith("Your message has been sent.");
        waitForRequest("23", "email=t@x.com&message=Hello there&");
        backToMainForm();
    }
}
