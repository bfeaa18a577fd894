package unnamed;

/**
 * Shows a component over a form, at the component's own place, while setShowing(true).
 */
final class PopupWindow {
    private final Screen form;
    private final Component content;

    PopupWindow(Screen form, Component content) {
        this.form = form;
        this.content = content;
    }

    /**
     * Showing lays the content out at the size it was given first.
     */
    final void setShowing(boolean showing) {
        if (showing && this.content instanceof Panel) {
            ((Panel) this.content).layout();
        }
        this.form.setOverlay(showing ? this.content : null);
        this.content.repaint();
    }
}
