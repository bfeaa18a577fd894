/*
 * Checks text entry, radio groups, combo boxes and lists from the app's toolkit, on a bare MIDlet
 * that only initialises AppContext. show places one component on a fresh screen and makes it
 * current on the UI thread, waiting until it is. The tests then send keys through the emulator and
 * poll the component's state, since key handling runs on the UI thread and not on the test thread.
 * The radio button test touches no screen and calls the components directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import harness.Emulator;

/**
 * Text fields, choices and lists on the emulated phone: the keys go through the phone to the UI
 * thread as a user's do, so these run the toolkit's own key handling.
 */
public class TextChoiceListTest {

    /** Starts the toolkit on the phone; each test shows its own screen. */
    public static class Host extends MIDlet {
        protected void startApp() {
            // Only the toolkit's context is set up here; the screens come from show.
            AppContext.init(this);
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @BeforeClass
    public static void phone() throws Exception {
        // Runs once for the class, so all the tests share this running phone.
        Emulator.newHome();
        Emulator.start(Host.class.getName());
    }

    private static void show(Component c) throws Exception {
        final Screen screen = new Screen("");
        screen.getContentPane().add(c);
        // setCurrent is queued to run on the UI thread, and the wait below makes sure keys go only
        // to the new screen.
        AppContext.getInstance().callSerially(new Runnable() {
            public void run() {
                AppContext.getInstance().setCurrent(screen);
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return AppContext.getInstance().getCurrent() == screen;
            }
        }, 5000);
    }

    private static void keys(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // Each character is sent as one phone key press.
            Emulator.key(keys.charAt(i));
        }
    }

    private static void waitText(final BaseTextField field, final String text) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Polled for up to 3000 ms, since typed keys take effect later, on the UI thread.
                return text.equals(field.getText());
            }
        }, 3000);
    }

    @Test
    public void multiTapCyclesAKeysLettersUntilTheDelayAndHashChangesTheMode() throws Exception {
        T9TextField field = new T9TextField();
        show(field);
        // Two quick presses of 2 stay on one letter.
        keys("22");
        // A sentence starts in upper case; the second press replaces the first letter.
        waitText(field, "B");
        // Waits longer than the multi-tap delay, so the next 2 starts a new letter, now in lower
        // case after the first.
        Thread.sleep(1500);
        keys("2");
        waitText(field, "Ba");
        // Abc, ABC, abc, then 123, where every press is a digit of its own.
        keys("###22");
        // Three # presses take Abc to 123, and 22 then gives two digits.
        waitText(field, "Ba22");
        assertEquals("123", field.getInputMode());

        // A held # is a long press: it moves on one mode, once, however long it is held.
        DisplayAccess phone = MIDletBridge.getMIDletAccess().getDisplayAccess();
        String mode = field.getInputMode();
        int changes = 0;
        // Pressed directly on the display rather than through Emulator.key, so the key stays down
        // until keyReleased.
        phone.keyPressed('#');
        // Polls the mode every 10 ms for 1600 ms and counts each change seen; from 123 one step
        // wraps round to Abc.
        for (long end = System.currentTimeMillis() + 1600; System.currentTimeMillis() < end; Thread.sleep(10)) {
            if (!mode.equals(field.getInputMode())) {
                mode = field.getInputMode();
                changes++;
            }
        }
        phone.keyReleased('#');
        assertEquals(1, changes);
        assertEquals("Abc", mode);
    }

    @Test
    public void selectingARadioButtonClearsTheRestOfItsGroup() {
        RadioButton[] buttons = {new RadioButton("a"), new RadioButton("b"), new RadioButton("c")};
        SelectionGroup group = new SelectionGroup();
        for (int i = 0; i < buttons.length; i++) {
            group.add(buttons[i]);
        }
        group.setSelected(buttons[1]);
        // Selecting a button itself, not through the group, still moves the group's selection and
        // clears buttons[1].
        buttons[2].setSelected(true);
        assertEquals(2, group.getSelectedIndex());
        assertFalse(buttons[1].isSelected());
        // Firing a button selects it.
        buttons[0].released();
        assertEquals(0, group.getSelectedIndex());
        assertTrue(buttons[0].isSelected());
        assertFalse(buttons[2].isSelected());
    }

    @Test
    public void comboBoxPopupTakesThePickAndTellsTheListeners() throws Exception {
        final ComboBox combo = new ComboBox(new String[] {"one", "two", "three"});
        // A one-element array lets the anonymous listener store the event it hears.
        final Event[] heard = new Event[1];
        combo.addActionListener(new ActionListener() {
            public void onAction(Event event) {
                heard[0] = event;
            }
        });
        show(combo);
        // FIRE opens the popup, and the wait makes sure it is open before DOWN moves from one to
        // two.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return combo.isExpanded();
            }
        }, 3000);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return heard[0] != null;
            }
        }, 3000);
        assertEquals("two", combo.getSelectedItem());
        // Picking an entry closes the popup again.
        assertFalse(combo.isExpanded());
    }

    @Test
    public void listSelectionStaysOnItsEntriesAndScrollsIntoView() throws Exception {
        final ItemList list = new ItemList(new ListModel(new String[] {"1", "2", "3", "4", "5", "6", "7", "8"}));
        show(list);
        // Ten DOWN presses on eight entries: the selection stops at index 7 and the list scrolls
        // to keep it in view.
        for (int i = 0; i < 10; i++) {
            Emulator.key(Emulator.DOWN);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return list.getSelectedIndex() == 7 && list.getScrollY() > 0;
            }
        }, 3000);
        assertFalse(list.handlesArrowKey(6));
        // A negative index is clamped to 0.
        list.setSelectedIndex(-4, true);
        assertEquals(0, list.getSelectedIndex());
        // Emptying the model leaves no selection, which reads as -1.
        list.getModel().clear();
        assertEquals(-1, list.getSelectedIndex());
    }
}
