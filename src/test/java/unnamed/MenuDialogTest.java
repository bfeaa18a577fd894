/*
 * Starts a small MIDlet whose screen has three logged commands, then uses emulated keys to check
 * three things. These are the order in which the Menu soft key lists the commands, and that a pick
 * runs the command first and the screen's actionCommand after. The third is that
 * AlertDialog.confirm, called off the UI thread, blocks and returns the answer picked. The shared
 * log collects both kinds of entries as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import harness.Emulator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu and dialog rules on the emulated phone, worked with its keys: the Menu soft key lists
 * every command and a pick runs the command, then reaches the screen; a modal dialog asked from
 * another thread returns the user's answer to it.
 */
public class MenuDialogTest {
    /**
     * Written by the app's threads and read by the test; StringBuffer's methods are synchronized.
     */
    static final StringBuffer log = new StringBuffer();
    static Screen form;

    /**
     * Shows a screen with three commands: the first keeps the left soft key, the right one is Menu.
     */
    public static final class Phone extends MIDlet {
        protected void startApp() {
            AppContext.init(this);
            // Overrides the screen's command handler so the screen's turn shows in the log next to
            // the command's own.
            form = new Screen("") {
                void actionCommand(ScreenCommand command) {
                    log.append("screen:").append(command.getLabel()).append(' ');
                }
            };
            form.add("Center", new Label("content"));
            form.addCommand(new Logged("Alpha"));
            form.addCommand(new Logged("Beta"));
            form.addCommand(new Logged("Gamma"));
            form.show();
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    static final class Logged extends ScreenCommand {
        Logged(String label) {
            super(label);
        }

        public void onAction(Event event) {
            log.append("command:").append(getLabel()).append(' ');
        }
    }

    @BeforeClass
    public static void startPhone() throws Exception {
        Emulator.newHome();
        Emulator.start(Phone.class.getName());
        waitForCurrent(Screen.class);
    }

    private static void waitForCurrent(final Class type) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                Screen s = AppContext.getInstance().getCurrent();
                // Waiting for Screen.class means a screen that is not a dialog, so the menu or
                // confirm dialog must first be gone.
                return type.isInstance(s) && (type == AlertDialog.class || !(s instanceof AlertDialog));
            }
        }, 5000);
    }

    @Test
    public void menuListsTheCommandsAndAPickRunsTheCommandThenReachesTheScreen() throws Exception {
        Emulator.key(Emulator.SOFT_RIGHT);
        waitForCurrent(AlertDialog.class);
        ItemList menu = (ItemList) ((AlertDialog) AppContext.getInstance().getCurrent()).getContentPane()
                .getComponentAt(0);
        // The menu lists the commands in the reverse of the order they were added.
        assertEquals("[Gamma, Beta, Alpha]", "[" + menu.getModel().get(0) + ", " + menu.getModel().get(1) + ", "
                + menu.getModel().get(2) + "]");
        // Cleared here so only the pick below is logged.
        log.setLength(0);
        // Down moves the selection from Gamma to Beta.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        waitForCurrent(Screen.class);
        // the menu closes before the pick runs
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return log.indexOf("screen:") >= 0;
            }
        }, 5000);
        assertEquals("command:Beta screen:Beta ", log.toString());
        assertSame(form, AppContext.getInstance().getCurrent());
    }

    @Test
    public void confirmFromAnotherThreadReturnsTheAnswer() throws Exception {
        final boolean[] answer = new boolean[1];
        Thread asker = new Thread() {
            public void run() {
                answer[0] = AlertDialog.confirm("Confirm", "Go on?", "Yes", "No");
            }
        };
        asker.start();
        waitForCurrent(AlertDialog.class);
        // The left soft key picks the first option, Yes, so confirm returns true.
        Emulator.key(Emulator.SOFT_LEFT);
        // Bounded so a confirm that never returns fails the assertion instead of hanging.
        asker.join(5000);
        assertTrue(answer[0]);
        waitForCurrent(Screen.class);
    }
}
