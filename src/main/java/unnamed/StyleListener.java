package unnamed;

/**
 * Hears a property of a Style change; the name is the property, e.g. "padding".
 */
public interface StyleListener {
    void styleChanged(String property, Style source);
}
