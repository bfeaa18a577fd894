package unnamed;

import java.util.Hashtable;

/**
 * The theme and the look-and-feel. A theme maps a style id ("Button", "Label", "Scroll", ...) to
 * a Style; "id.sel" is the style of the focused component and "" and ".sel" are the fallbacks for
 * ids the theme does not name. Every component starts from a copy of its id's style and takes
 * the theme's values again on refresh, except where it set a property itself.
 */
public final class StyleManager {
    private static final StyleManager instance = new StyleManager();

    private Hashtable theme = new Hashtable();
    private final LookAndFeel renderer = new DefaultLookAndFeel();

    private StyleManager() {
    }

    public static StyleManager getInstance() {
        return instance;
    }

    /**
     * Replaces the theme; components take it on their next refresh.
     */
    public final void setTheme(Hashtable theme) {
        this.theme = theme;
    }

    /**
     * A new copy of the theme's style for the id.
     */
    public final Style getStyle(String id) {
        Style s = (Style) this.theme.get(id);
        if (s == null) {
            s = (Style) this.theme.get("");
        }
        return s == null ? new Style() : new Style(s);
    }

    /**
     * A new copy of the theme's focused style for the id; without one, white on blue.
     */
    final Style getSelectedStyle(String id) {
        Style s = (Style) this.theme.get(id + ".sel");
        if (s == null) {
            s = (Style) this.theme.get(".sel");
        }
        if (s == null) {
            s = getStyle(id);
            s.setFgColor(0xffffff);
            s.setBgColor(0x3060c0);
            return s;
        }
        return new Style(s);
    }

    public final LookAndFeel getRenderer() {
        return this.renderer;
    }

    /**
     * The text for a key; the themes carry no translations, so the default.
     */
    public final String localize(String key, String defaultValue) {
        return defaultValue;
    }
}
