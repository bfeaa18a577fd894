package harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import unnamed.AlertDialog;
import unnamed.AppContext;
import unnamed.BaseTextField;
import unnamed.Component;
import unnamed.ItemList;
import unnamed.Label;
import unnamed.ListModel;
import unnamed.Panel;
import unnamed.Screen;

/**
 * Reads the app's own screens (the toolkit's component trees) and works them with the emulated
 * phone's keys: what is shown, what a dialog says, the Menu soft key, the focus.
 */
public final class Ui {

    private Ui() {
    }

    public static Screen current() {
        return AppContext.getInstance().getCurrent();
    }

    /** The first component of the type in the tree, or one whose text is the text. */
    public static Component find(Component c, Class<?> type, String text) {
        if ((type == null || type.isInstance(c)) && (text == null || c instanceof Label && text.equals(((Label) c).getText()))) {
            return c;
        }
        for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
            Component found = find(((Panel) c).getComponentAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of a tree, for what a dialog says. */
    public static String describe(Component c) {
        String s = c instanceof Label ? ((Label) c).getText() + "|" : c instanceof BaseTextField ? ((BaseTextField) c).getText() + "|" : "";
        if (c instanceof ItemList) {
            for (int i = 0; i < ((ItemList) c).getModel().size(); i++) {
                s += ((ItemList) c).getModel().get(i) + "|";
            }
        }
        for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
            s += describe(((Panel) c).getComponentAt(i));
        }
        return s;
    }

    /** Waits until a dialog is shown whose content holds the text, and returns it. */
    public static AlertDialog dialogWith(final String text) throws Exception {
        Emulator.waitFor(() -> current() instanceof AlertDialog && describe(current()).indexOf(text) >= 0, 10000);
        return (AlertDialog) current();
    }

    /** The labels of the menu dialog shown now ("" when none is). */
    public static String labels() {
        Screen s = current();
        if (!(s instanceof AlertDialog) || !(s.getContentPane().getComponentAt(0) instanceof ItemList)) {
            return "";
        }
        ListModel items = ((ItemList) s.getContentPane().getComponentAt(0)).getModel();
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            labels.append(i == 0 ? "" : ", ").append(items.get(i));
        }
        return labels.toString();
    }

    /** The labels of the menu dialog shown, once one lists the entry. */
    public static String menuWith(final String entry) throws Exception {
        Emulator.waitFor(() -> (", " + labels() + ", ").contains(", " + entry + ", "), 10000);
        return labels();
    }

    /** Presses the key and waits until the app has handled it. */
    public static void key(int code) throws Exception {
        Emulator.key(code);
        Thread.sleep(100);
        AppContext.getInstance().invokeAndWait(() -> { });
    }

    /** Opens the Menu with its soft key and picks the path's entries, sub-menus first. */
    public static void menu(String... path) throws Exception {
        for (int i = 0; i < 3 && labels().length() == 0; i++) {
            Emulator.key(Emulator.SOFT_RIGHT);
            Thread.sleep(1000);
        }
        for (int i = 0; i < path.length; i++) {
            menuWith(path[i]);
            ItemList list = (ItemList) current().getContentPane().getComponentAt(0);
            for (int at = 0; at < 30 && !path[i].equals(String.valueOf(list.getSelectedItem())); at++) {
                key(Emulator.DOWN);
            }
            assertEquals(path[i], String.valueOf(list.getSelectedItem()));
            key(Emulator.FIRE);
        }
    }

    /**
     * Moves the focus with the arrow key, one handled key at a time, to the component, then the
     * other way if it was not found that way, and presses fire.
     */
    public static void press(int key, Component c) throws Exception {
        for (int i = 0; i < 30 && current().getFocused() != c; i++) {
            key(i < 15 ? key : key == Emulator.UP || key == Emulator.LEFT ? key - 1 : key + 1);
        }
        assertTrue(current().getFocused() == c);
        Emulator.key(Emulator.FIRE);
    }
}
