/*
 * A toggle button that keeps a selected flag and flips it on release while enabled. Painting and
 * preferred-size measuring are handed to the renderer that StyleManager holds.
 */
package unnamed;

public final class CheckBoxItem extends Button {
    /**
     * Starts false in every constructor; setSelected repaints after changing it.
     */
    private boolean selected;

    public CheckBoxItem() {
        this("");
    }

    public CheckBoxItem(final String arg0) {
        this(arg0,(Bitmap)null);
    }

    private CheckBoxItem(final String arg0, final Bitmap arg1) {
        super(arg0, (Bitmap)null);
        this.selected = false;
    }

    protected final String getStyleName() {
        return "CheckBox";
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(final boolean arg0) {
        this.selected = arg0;
        this.repaint();
    }

    /**
     * Disabled items keep their state, but super.released() still runs in both cases.
     */
    public final void released() {
        if(this.isEnabled()) {
            CheckBoxItem c = this;
            // Flips the flag directly, without the repaint that setSelected performs.
            c.selected = !c.selected;
        }

        super.released();
    }

    public final void paint(final Graphics2 g) {
        // The renderer is fetched on every call, so drawing and sizing follow whichever renderer
        // is current.
        StyleManager.getInstance().getRenderer().paint(g, this);
    }

    protected final Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }

    protected final String describe() {
        // Extends the base description, for example giving "<base>, selected = true".
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.describe());
        stringbuffer.append(", selected = ");
        stringbuffer.append(this.selected);
        return stringbuffer.toString();
    }

    final int getAvailableWidth() {
        LookAndFeel renderer;
        if((renderer = StyleManager.getInstance().getRenderer()) instanceof DefaultLookAndFeel) {
            DefaultLookAndFeel skinned = (DefaultLookAndFeel) renderer;
            Bitmap[] bitmap;
            if((bitmap = null) != null) {
                CheckBoxItem c = this;
                int index = this.selected?1:0;
                return super.getAvailableWidth() - bitmap[index].getWidth();
            }
        }

        // Returns the base width less gap plus padding, for example 120 with gap 4 and padding 3
        // gives 113.
        return super.getAvailableWidth() - (this.getGap() + this.getPadding());
    }
}
