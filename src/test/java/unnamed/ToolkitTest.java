/*
 * Tests the toolkit's layouts, focus movement, theming and resource loading on components built in
 * the test thread, plus one form run on the emulated phone. The layout and focus tests set sizes
 * by hand and call layout, then check positions worked out from padding, margins and preferred
 * sizes. The theme test and plainTheme share StyleManager's single theme, which is reset after
 * every test so that a theme set in one test does not reach the next. The last test starts a
 * MIDlet whose static fields hand its form and buttons over to the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;

import harness.Emulator;

/**
 * The rules the screens rest on: where the layouts put components, how the focus moves and
 * scrolls, what a component takes from the theme, and the resource file; and, on the emulated
 * phone, a form on the GameScreen driven by its keys. Until AppContext.init the test thread is the
 * UI thread, so the other tests need no device.
 */
public class ToolkitTest {

    @After
    public void plainTheme() {
        // Reset after each test, since the theme set through StyleManager.getInstance applies to
        // every component made later.
        StyleManager.getInstance().setTheme(new Hashtable());
    }

    private static Component box(int w, int h) {
        // Each box takes its preferred size plus a 1-pixel margin on every side, so a 10 by 20 box
        // fills a 12 by 22 cell.
        Component c = new Component();
        c.setPreferredSize(new Size(w, h));
        c.getStyle().setMargin(1, 1, 1, 1);
        return c;
    }

    @Test
    public void borderAndFlowLayoutsPlaceChildrenInsidePaddingAndMargins() {
        Panel root = new Panel(new BorderLayout());
        root.getStyle().setPadding(2, 2, 2, 2);
        Component north = box(10, 20);
        Component east = box(30, 10);
        Panel center = new Panel(new FlowLayout(2));
        center.getStyle().setPadding(0, 0, 0, 0);
        center.getStyle().setMargin(0, 0, 0, 0);
        Component first = box(10, 10);
        Component second = box(10, 15);
        center.add(first);
        center.add(second);
        root.add("North", north);
        root.add("East", east);
        root.add("Center", center);
        root.setWidth(100);
        root.setHeight(80);
        // The inner area after the 2-pixel padding runs from x 2 to 98 and y 2 to 78, which is 96
        // by 76.
        root.layout();

        // North: full inner width (96) less margins, its preferred height.
        assertEquals(3, north.getX());
        assertEquals(3, north.getY());
        assertEquals(94, north.getWidth());
        assertEquals(20, north.getHeight());
        // East: preferred width at the right, the height left under North.
        assertEquals(100 - 2 - 32 + 1, east.getX());
        assertEquals(2 + 22 + 1, east.getY());
        // North's cell takes 22 of the 76 inner height, and the 54 left, less 2 of margin, gives
        // 52.
        assertEquals(52, east.getHeight());
        // Center gets the rest; its column stacks children at their preferred heights.
        assertEquals(2, center.getX());
        // The width is 96 less East's 32, since Center has no margin or padding of its own.
        assertEquals(64, center.getWidth());
        assertEquals(1, first.getY());
        // Child positions are relative to Center, and each child is stretched to Center's width
        // less its margins, 64 - 2.
        assertEquals(62, first.getWidth());
        // The first cell is 10 + 2 high, so the second child starts at 12 plus its top margin.
        assertEquals(12 + 1, second.getY());
        assertEquals(15, second.getHeight());
    }

    @Test
    public void focusMovesDownAndScrollsTheFocusedComponentIntoView() {
        Panel root = new Panel(new FlowLayout(2));
        root.setScrollable(true);
        Component[] rows = new Component[6];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = box(20, 18);
            root.add(rows[i]);
        }
        Label notFocusable = new Label("x");
        notFocusable.setPreferredSize(new Size(20, 18));
        notFocusable.getStyle().setMargin(1, 1, 1, 1);
        // The label goes in at index 1, between rows[0] and rows[1], so the focus has to step over
        // it.
        root.add(1, notFocusable);
        root.getStyle().setPadding(0, 0, 0, 0);
        root.setWidth(50);
        root.setHeight(60);
        root.layout();

        // With nothing focused yet, the first move focuses rows[0].
        root.moveFocus(6);
        assertSame(rows[0], root.getFocused());
        // This move skips the label, which does not take the focus.
        root.moveFocus(6);
        assertSame(rows[1], root.getFocused());
        root.moveFocus(6);
        root.moveFocus(6);
        assertSame(rows[3], root.getFocused());
        // rows[3] with its margins is the fifth 20-pixel cell, ending at 100: 40 pixels scroll away.
        assertEquals(40, root.getScrollY());
        // Moving the other way three times goes back through rows[2] and rows[1] to rows[0], and
        // the view scrolls back to the top.
        root.moveFocus(1);
        root.moveFocus(1);
        root.moveFocus(1);
        assertSame(rows[0], root.getFocused());
        assertEquals(0, root.getScrollY());
    }

    @Test
    public void componentsTakeTheThemeButKeepWhatTheySetThemselves() {
        Style themed = new Style();
        themed.setFgColor(0x112233);
        themed.setPadding(5, 5, 5, 5);
        Hashtable theme = new Hashtable();
        theme.put("Label", themed);
        StyleManager.getInstance().setTheme(theme);

        Label label = new Label("text");
        // A new label takes its values from the theme's Label entry.
        assertEquals(0x112233, label.getStyle().getFgColor());
        // Set on the label itself, so it must survive the next theme.
        label.getStyle().setFgColor(0xff0000);

        Style other = new Style();
        other.setFgColor(0x00ff00);
        other.setPadding(7, 7, 7, 7);
        Hashtable theme2 = new Hashtable();
        theme2.put("Label", other);
        StyleManager.getInstance().setTheme(theme2);
        // refresh applies the current theme to the label again.
        label.refresh();

        assertEquals(0xff0000, label.getStyle().getFgColor());
        // Padding the label never set comes from the new theme: 7 at side index 3, the same as on
        // every side here.
        assertEquals(7, label.getStyle().getPadding(3));
    }

    @Test
    public void resourceFileHoldsTheImagesAndThemesTheAppNames() throws Exception {
        ResourceLoader res = ResourceLoader.load("/images.res");
        String[] names = {"progress", "logo", "footer", "banner", "SearchLogo", "folderIcon", "imageIcon",
            "movieIcon", "audioIcon", "binaryIcon", "backImage", "backImageSel", "nextImage", "nextImageSel",
            "playBtn", "pauseBtnSel", "muteOffBtn", "fullBtnSel", "loading", "musicBG"};
        for (int i = 0; i < names.length; i++) {
            // Every named image opens, and its first byte is 0x89; the name serves as the
            // assertion message.
            assertEquals(names[i], 0x89, res.open(names[i]).read());
        }
        for (int i = 1; i <= 3; i++) {
            // The themes are named Theme 1 to Theme 3, and each must have Button and Scroll
            // entries.
            Hashtable theme = res.getTheme("Theme " + i);
            assertNotNull(theme.get("Button"));
            assertNotNull(theme.get("Scroll"));
        }
    }

    /**
     * A column of two buttons on a form, the second one heard.
     */
    public static final class TwoButtons extends MIDlet implements ActionListener {
        /**
         * Static so the test thread can reach what startApp builds on the phone. form is set last,
         * after show, so a non-null form means both buttons exist.
         */
        static Screen form;
        static Button first;
        static Button second;
        static Event fired;

        protected void startApp() {
            AppContext.init(this);
            Panel column = new Panel(new FlowLayout(2));
            column.add(first = new Button("First"));
            column.add(second = new Button("Second"));
            second.addActionListener(this);
            Screen s = new Screen("Buttons");
            s.add("Center", column);
            s.show();
            form = s;
        }

        public void onAction(Event event) {
            // Runs on the UI thread when Second fires, and the test polls for the result.
            fired = event;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @Test
    public void onTheGameScreenDownMovesTheFocusFireRunsTheButtonsListenerAndEventsFromOtherThreadsArrive() throws Exception {
        Emulator.newHome();
        // Started by class name, where $ marks the nested class.
        Emulator.start("unnamed.ToolkitTest$TwoButtons");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return TwoButtons.form != null && TwoButtons.form.getFocused() == TwoButtons.first;
            }
        }, 5000);
        // The column puts Second wholly below First.
        assertTrue(TwoButtons.second.getAbsoluteY() >= TwoButtons.first.getAbsoluteY() + TwoButtons.first.getHeight());
        // DOWN moves the focus from First to Second, and FIRE then fires it.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return TwoButtons.fired != null;
            }
        }, 5000);
        assertSame(TwoButtons.second, TwoButtons.form.getFocused());
        // The event's value is the button that fired.
        assertSame(TwoButtons.second, TwoButtons.fired.getValue());

        // Two events fired from another thread while the UI thread is busy both arrive, in order.
        final Vector<Object> heard = new Vector<Object>();
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.addListener(new ActionListener() {
            public void onAction(Event event) {
                heard.addElement(event.getValue());
            }
        });
        final CountDownLatch busy = new CountDownLatch(1);
        // Keeps the UI thread busy until the latch opens, so both events below are fired while it
        // cannot handle them.
        AppContext.getInstance().callSerially(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        dispatcher.fireActionPerformed(new Event("one"));
        dispatcher.fireActionPerformed(new Event("two"));
        // Opening the latch lets the UI thread go on.
        busy.countDown();
        // An empty task is run and waited for; the check below relies on both events having been
        // handled by the time it returns.
        AppContext.getInstance().invokeAndWait(() -> { });
        assertEquals("[one, two]", heard.toString());
    }
}
