package unnamed;

/**
 * Marks a screen that takes the index of a picked entry (SettingsScreen.onSelect); no caller
 * goes through the interface, so it declares nothing.
 */
public interface IndexListener {
}
