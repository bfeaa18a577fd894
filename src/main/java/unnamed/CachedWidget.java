package unnamed;

/**
 * Sizing, checking and drawing all go through the item store's handle. paintBackground and
 * drawContent stay empty because paint draws through the store.
 */
public final class CachedWidget extends Component {
  private Object item;
  private Object handle;
  private boolean selected = false;

  public CachedWidget(Object item) {
    this.item = item;
    setFocusable(false);

    ItemStore handler = AppContext.getInstance().getItemStore();
    this.handle = handler.createHandle(item);
  }

  protected final void onEnter() {
    setVisible(true);
  }
  protected final void onExit() {
    setVisible(false);
  }
  public final void paint(Graphics2 g) {
    if (isVisible()) {
      ItemStore handler = AppContext.getInstance().getItemStore();
      handler.drawWidget(this, this.selected, this.handle);
    }
  }
  
  public final void paintBackground(Graphics2 g) {
  }
  public final void drawContent(Graphics2 g)  {
  }
  /**
   * The size is asked from the store on every call, so it follows changes to the item.
   */
  protected final Size calcPreferredSize() {
    ItemStore handler =  AppContext.getInstance().getItemStore();
    return new Size(handler.getWidth(handle), handler.getHeight(handle));
  }

  public final void setVisible(boolean set) {
    super.setVisible(set);
    // The store is told only when a handle exists.
    if (this.handle != null)
      AppContext.getInstance().getItemStore().setChecked(this.handle, set);
  }

  /**
   * Gives the handle back to the store. The widget must not render after this.
   */
  public final void remove() {
    AppContext.getInstance().getItemStore().release(this.item, handle);
  }
  
  public final void setSelected(boolean selected) {
    this.selected  = selected;
    repaint();
  }
}
