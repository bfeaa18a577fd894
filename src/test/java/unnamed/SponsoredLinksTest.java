package unnamed;

import static harness.Ui.current;
import static harness.Ui.describe;
import static harness.Ui.find;
import static harness.Ui.menu;
import static harness.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import harness.Emulator;
import stubserver.StubServer;

/**
 * The sponsored links, worked with the phone's keys on the app as started: each of the four
 * screens asks the stand-in for its links whenever it is shown and puts them after its logo; a
 * pressed link goes to the platform (here a recording one), and the app leaves when it says so.
 */
public class SponsoredLinksTest {
    static final String TEXT = "Stand-in sponsored link", LINK = "http://europe.appserver.example/sponsor.html";
    static final Vector opened = new Vector();
    static boolean leave, destroyed;
    static StubServer server;

    @Test
    public void eachScreenShowsItsLinksAfterItsLogoAndOpensThem() throws Exception {
        server = Emulator.startMainApp("stubs/data");
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        opened.addElement(args[0]);
                        return leave;
                    }
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                        return null;
                    }
                    return method.invoke(phone, args);
                }));

        Button[] status = links(3, 1);
        press(Emulator.UP, status[1]);
        Emulator.waitFor(() -> opened.size() == 1, 5000);
        assertEquals(LINK, opened.elementAt(0));
        assertFalse(destroyed);

        menu("Search", "All Files");
        links(1, 1);
        press(Emulator.DOWN, find(current(), T9TextField.class, null));
        Emulator.key('x');
        Emulator.key(Emulator.FIRE);
        press(Emulator.DOWN, find(current(), Button.class, "Search"));
        links(2, 1);
        menu("My downloads");
        links(4, 1);

        menu("Downloads Status");
        Button[] again = links(3, 2);
        assertNull(status[0].getParent());
        assertNull(status[1].getParent());
        leave = true;
        press(Emulator.UP, again[0]);
        Emulator.waitFor(() -> destroyed, 5000);
        assertEquals(LINK, opened.elementAt(1));
    }

    /**
     * Waits for the screen's count-th links request and for its image link and text link right
     * after the logo, the only ones on the screen; returns them.
     */
    static Button[] links(final int page, final int count) throws Exception {
        Emulator.waitFor(() -> {
            int n = 0;
            for (String r : server.requests()) {
                n += r.endsWith("?f=19&width=176&pagenumber=" + page) ? 1 : 0;
            }
            Component text = find(current(), Button.class, TEXT);
            return n == count && text != null && text.getParent().indexOf(text) > 1
                    && text.getParent().getComponentAt(text.getParent().indexOf(text) - 1) instanceof Button;
        }, 8000);
        Button text = (Button) find(current(), Button.class, TEXT);
        Panel header = text.getParent();
        Button image = (Button) header.getComponentAt(header.indexOf(text) - 1);
        Label logo = (Label) header.getComponentAt(header.indexOf(text) - 2);
        assertEquals(16, image.getIcon().getWidth());
        assertTrue(logo.getIcon() != null && !(logo instanceof Button));
        String shown = describe(current());
        assertEquals(shown.indexOf(TEXT), shown.lastIndexOf(TEXT));
        return new Button[] {image, text};
    }
}
