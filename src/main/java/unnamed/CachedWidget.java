/*
 * Component whose size, visibility and painting go through a handle that the application's video
 * surface creates for the wrapped item.
 */
package unnamed;

/**
 * Sizing, showing and drawing all go through the video surface's handle. paintBackground and
 * drawContent stay empty because paint draws through the store.
 */
public final class CachedWidget extends Component {
  private Object item;
  private Object handle;
  private boolean selected = false;

  /**
   * The handle is created once at construction, and the widget never takes focus.
   */
  public CachedWidget(Object item) {
    this.item = item;
    setFocusable(false);

    VideoSurface handler = AppContext.getInstance().getVideoSurface();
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
      VideoSurface handler = AppContext.getInstance().getVideoSurface();
      // The selected flag set by setSelected is passed on with every paint.
      handler.drawWidget(this, this.selected, this.handle);
    }
  }
  
  public final void paintBackground(Graphics2 g) {
  }
  public final void drawContent(Graphics2 g)  {
  }
  protected final Size calcPreferredSize() {
    VideoSurface handler =  AppContext.getInstance().getVideoSurface();
    return new Size(handler.getWidth(handle), handler.getHeight(handle));
  }

  public final void setVisible(boolean set) {
    super.setVisible(set);
    // The null check covers calls made before the constructor has assigned the handle.
    if (this.handle != null)
      AppContext.getInstance().getVideoSurface().setVisible(this.handle, set);
  }

  /**
   * Releases the item and its handle with the surface; the component's own visibility is not
   * changed.
   */
  public final void remove() {
    AppContext.getInstance().getVideoSurface().release(this.item, handle);
  }
  
  public final void setSelected(boolean selected) {
    this.selected  = selected;
    repaint();
  }
}
