/*
 * Paints a background region either by delegating to an inner painter after drawing a background
 * screen, or from the widget's style as a colour, gradient or image. Which path runs depends only
 * on whether an inner painter was given.
 */
package unnamed;

final class WidgetPainter implements BackgroundPainter {
  /**
   * Optional screen drawn first on the delegating path.
   */
  private Screen background;
  private Screen content;
  /**
   * When true, the inner painter is given the content's origin and size instead of the clip
   * rectangle.
   */
  private boolean clipped;
  private BackgroundPainter inner;
  private Component widget;

  /**
   * Supplying an inner painter selects the delegating path in paint.
   */
  public WidgetPainter(Component widget, Screen content, BackgroundPainter inner)
  {
    this.widget = widget;
    this.inner = inner;
    this.content = content;
  }
  /**
   * Leaves inner null, so paint uses the widget's style.
   */
  public WidgetPainter(Component widget) {
    this.widget = widget;
  }

  public final void setClipped(boolean bool) {
    this.clipped = bool;
  }

  public final void setBackground(Screen background) {
    this.background = background;
  }

  public final Screen getBackground() {
    return background;
  }

  public final void setContent(Screen content) {
    this.content = content;
  }

  /**
   * With an inner painter, this draws the screen background and then delegates. Clipped
   * mode cancels the vertical translation so the inner painter paints at the content origin with
   * the content size. Clipped mode needs content to be set.
   */
  public final void paint(Graphics2 g, Rect clip) {
    if (this.inner != null) {
        if (this.background != null)
            this.background.draw(g);
        int width = clip.getSize().getWidth();
        int height = clip.getSize().getHeight();
        int x = clip.getX();
        int y = clip.getY();

        if (this.clipped) {
            int contentW = this.content.getWidth();
            int contentH = this.content.getHeight();

            // Removing the current vertical translation lets the inner painter work from y 0; the
            // old value is put back afterwards.
            int oldTranslateY = g.getTranslateY();
            g.translate(0, -oldTranslateY);
            inner.paint(g, new Rect(0, 0, contentW, contentH));
            g.translate(0, oldTranslateY);
        } else {
            // Without clipping, the inner painter receives the clip rectangle unchanged.
            inner.paint(g, new Rect(x, y, width, height));
        }
        return;
    }

    // The style path only paints when the clip has a positive width and height.
    Style style = widget.getStyle();
    int nx = clip.getX();
    int ny = clip.getY();
    int nw = clip.getSize().getWidth();
    int nh = clip.getSize().getHeight();

    Bitmap image;

    if (nw > 0 && nh > 0) {
        if ((image = style.getBgImage()) == null) {
            // Without an image, bgType 6 and 7 choose the two gradient directions, 8 a radial
            // gradient, and any other value a translucent fill in the background colour.
            switch (style.getBgType()) {
                default:
                    g.setColor(style.getBgColor());
                    g.fillTranslucentRect(nx, ny, nw, nh, style.getTransparency());
                    break;
                case 6:
                    g.fillLinearGradient(style.getGradientColor1(), style.getGradientColor2(), nx, ny, nw, nh, false);
                    break;
                case 7:
                    g.fillLinearGradient(style.getGradientColor1(), style.getGradientColor2(), nx, ny, nw, nh, true);
                    break;
                case 8:
                    // Example: nw 200 with gradientPos1 0.25 gives w 50, so the box starts 50
                    // pixels in from the left edge and is 150 wide, ending at the right edge.
                    int w = (int) (nw * style.getGradientPos1());
                    int h = (int) (nh * style.getGradientPos2());
                    nx = nx + (nw / 2) - w;
                    ny = ny + (nh / 2) - h;
                    nw = (nw / 2) + w;
                    nh = (nh / 2) + h;
                    g.fillRadialGradient(style.getGradientColor1(), style.getGradientColor2(), nx, ny, nw, nh);
            }
      } else {
          int iw = image.getWidth();
          int ih = image.getHeight();
          switch (style.getBgType()) {
              case 4:
                  // Tiles along one row, with tx running 0, iw, 2iw and so on up to and including
                  // nw; nw 100 with iw 40 gives 0, 40 and 80.
                  for (int tx = 0; tx <= nw; tx += iw)
                      g.drawImage(style.getBgImage(), nx + tx, ny);
                  break;
              // Tiles down one column by the same rule as the row case.
              case 3:
                  for (int ty = 0; ty <= nh; ty += ih)
                      g.drawImage(style.getBgImage(), nx, ny + ty);
                  break;
              // Tiles a full grid, using the row rule for tx and ty.
              case 2:
                  for (int tx = 0; tx <= nw; tx += iw)
                      for (int ty = 0; ty <= nh; ty += ih)
                          g.drawImage(style.getBgImage(), nx + tx, ny + ty);
                  break;
              // The scaled image is stored back into the style, so later paints at the same size
              // skip rescaling; any other bgType with an image draws nothing.
              case 1:
                  if (iw != nw || ih != nh)
                      style.setBgImage(image.scale(nw, nh), true);
                  g.drawImage(style.getBgImage(), nx, ny);
          }
        }
    }
  }
}
