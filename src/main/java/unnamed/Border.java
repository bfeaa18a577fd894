/*
 * Describes how a component's edge and, for some kinds, its interior are painted, chosen by an
 * integer type code that the static factories set: 1 for ofShaded and ofStroke, 2 and 3 for
 * rounded rectangles, 4 raised, 5 sunken, 6 outset, 7 inset and 8 for nine bitmap pieces. The
 * solid flag picks between colours taken from the graphics context or style and the fixed colours
 * colorA to colorD. draw fills the interior for types 2, 3 and 8, and drawOutline paints edge
 * lines for types 1 to 7; both restore the colour they found. advance returns a linked previous
 * border, or else a derived variant.
 */
package unnamed;

public final class Border {
  /**
   * Lazily created shared instance returned by getInstance.
   */
  private static Border instance;
  /**
   * Type code; instances made by the bare constructor keep 0, which draw, drawOutline and advance
   * have no case for.
   */
  private int type;
  /**
   * Number of nested rectangles drawOutline draws for type 1.
   */
  private int thickness;
  /**
   * Nine slots that draw reads as top, bottom, left, right, topLeft, topRight, bottomLeft,
   * bottomRight and middle.
   */
  private Bitmap[] pieces;
  /**
   * True takes colours from the graphics context or the style; false uses colorA to colorD.
   */
  private boolean solid;
  private int colorA;
  private int colorB;
  private int colorC;
  private int colorD;
  private int arcWidth;
  private int arcHeight;
  /**
   * Explicit links; getNext and getPrevious fall back to this border when these are unset.
   */
  private Border next;
  private Border previous;
  /**
   * Built once when the class loads and handed to every caller of getDefault.
   */
  private static Border defaultBorder = ofSunkenFixed(131586, 12303291);

  protected Border() {}

  public static Border getInstance() {
    if (instance == null) instance = new Border();
    return instance;
  }

  public static Border newEmpty() {
    return new Border();
  }

  public static Border ofNineParts(Bitmap top, Bitmap bottom, Bitmap left, Bitmap right, Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight, Bitmap middle) {
    Border s = new Border();
    s.type = 8;
    s.pieces = new Bitmap[]{top, bottom, left, right, topLeft, topRight, bottomLeft, bottomRight, middle};
    return s;
  }

  public static Border ofThreeParts(Bitmap corner, Bitmap side, Bitmap linear) {
    Border s = new Border();
    s.type = 8;
    // Slots 0 to 3 get corner and the results of rotate(180), rotate(270) and rotate(90), and
    // slots 4 to 7 get side and rotate(90), rotate(270) and rotate(180); corner and side must be
    // non-null because rotate is called on them.
    s.pieces = new Bitmap[]{corner, corner.rotate(180), corner.rotate(270), corner.rotate(90), side, side.rotate(90), side.rotate(270), side.rotate(180), linear};
    return s;
  }

  /**
   * Solid type 1, so drawOutline strokes in whatever colour the graphics context already holds.
   */
  public static Border ofShaded(int thickness) {
    Border s = new Border();
    s.type = 1;
    s.solid = true;
    s.thickness = thickness;
    return s;
  }

  public static Border ofStroke(int thickness, int color) {
    Border s = new Border();
    s.type = 1;
    s.solid = false;
    s.thickness = thickness;
    s.colorA = color;
    return s;
  }

  public static Border ofGradient(int arcWidth, int arcHeight) {
    Border s = new Border();
    s.type = 2;
    s.solid = true;
    s.arcHeight = arcHeight;
    s.arcWidth = arcWidth;
    return s;
  }

  public static Border ofStrokedGradient(int arcWidth, int arcHeight, int color) {
    Border s = new Border();
    s.type = 2;
    s.solid = false;
    s.colorA = color;
    s.arcHeight = arcHeight;
    s.arcWidth = arcWidth;
    return s;
  }

  public static Border ofInsetFixed(int colorA, int colorB, int colorC, int colorD) {
    Border s = new Border();
    s.type = 7;
    s.solid = false;
    s.colorA = colorA;
    s.colorB = colorB;
    s.colorC = colorC;
    s.colorD = colorD;
    return s;
  }

  public static Border ofOutsetFixed(int colorA, int colorB, int colorC, int colorD) {
    Border s = new Border();
    s.type = 6;
    s.solid = false;
    s.colorA = colorA;
    s.colorB = colorB;
    s.colorC = colorC;
    s.colorD = colorD;
    return s;
  }

  public static Border ofRaised() {
    Border s = new Border();
    s.type = 4;
    s.solid = true;
    return s;
  }

  /**
   * Stores lineColor in colorB and color in colorA, the reverse of ofSunkenFixed's parameter
   * order.
   */
  public static Border ofRaisedFixed(int lineColor, int color) {
    Border s = new Border();
    s.type = 4;
    s.solid = false;
    s.colorA = color;
    s.colorB = lineColor;
    return s;
  }

  public static Border ofSunken() {
    Border s = new Border();
    s.type = 5;
    s.solid = true;
    return s;
  }

  public static Border ofSunkenFixed(int color, int lineColor) {
    Border s = new Border();
    s.type = 5;
    s.solid = false;
    s.colorA = color;
    s.colorB = lineColor;
    return s;
  }

  /**
   * True for the types whose draw fills the interior; type 8 also needs its middle piece.
   */
  public final boolean isRenderable() {
    return (this.type == 2 || this.type == 3 || (this.type == 8 && this.pieces[8] != null));
  }


  public static Border ofInset() {
    Border s = new Border();
    s.type = 7;
    s.solid = true;
    return s;
  }

  public static Border ofOutset() {
    Border s = new Border();
    s.type = 6;
    s.solid = true;
    return s;
  }

  public final void setPrevious(Border border) {
    this.previous = border;
  }

  public final void setNext(Border border) {
    this.next = border;
  }

  /**
   * Returns this when unlinked, so callers never get null.
   */
  public final Border getNext() {
    if (this.next != null) return this.next;
    return this;
  }

  public final Border getPrevious() {
    if (this.previous != null) return this.previous;
    return this;
  }

  public final Border advance() {
    // A linked previous border takes precedence over any derived variant.
    if (this.previous != null) return this.previous;
    switch (this.type) {
      case 1:
        // Each call returns a new stroke one pixel thicker, e.g. thickness 2 gives 3.
        return ofStroke(thickness + 1, colorA);
      case 2: {
        Border border = ofStrokedGradient(arcWidth, arcHeight, colorA);
        border.solid = this.solid;
        // Type 3 is the same rounded shape drawn one pixel in from each side; advancing a type 3
        // goes back to type 2.
        border.type = 3;
        return border;
      }
      case 3: {
        Border border = ofStrokedGradient(arcWidth, arcHeight, colorA);
        border.solid = this.solid;
        return border;
      }
      case 4: {
        // Solid is copied because each factory sets its own value.
        Border border = ofSunkenFixed(colorA, colorB);
        border.solid = this.solid;
        return border;
      }
      case 5: {
        // ofRaisedFixed takes lineColor first, so the colours swap: a sunken border with colorA 1
        // and colorB 2 yields a raised one with colorA 2 and colorB 1.
        Border border = ofRaisedFixed(colorA, colorB);
        border.solid = this.solid;
        return border;
      }
      case 6: {
        // Types 6 and 7 turn into each other and keep all four colours in their fields.
        Border border = ofInsetFixed(colorA, colorB, colorC, colorD);
        border.solid = this.solid;
        return border;
      }
      case 7: {
        Border border = ofOutsetFixed(colorA, colorB, colorC, colorD);
        border.solid = this.solid;
        return border;
      }
      // Types 0 and 8 have no variant and return themselves.
      default:
        return this;
    }
  }

  public final void draw(Graphics2 g, Component component) {
    // The caller's colour is saved here and restored at the end.
    int sa = g.getColor();

    int x = component.getX();
    int y = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();

    switch (this.type) {
      // Type 3 moves in one pixel on each side and then falls through to the type 2 fill.
      case 3: {
        x++;
        y++;
        width -= 2;
        height -= 2;
      }
      case 2: {
        // Width and height shrink by one before the rounded fill.
        width--;
        height--;

        Style style = component.getStyle();
        Bitmap bgImage;

        // With a background image, a white scratch bitmap gets a black rounded rectangle and
        // serves as a mask for the scaled image.
        if ((bgImage = style.getBgImage()) != null) {
          Bitmap scratch = Bitmap.create(width, height, 0xffffffff);
          Graphics2 sg = scratch.getGraphics();
          sg.setColor(0);
          sg.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
          int[] xrgb = scratch.getRgb();

          // The top-left pixel is taken as the value outside the rounded shape; every pixel equal
          // to it is cleared to 0 in the scaled image.
          int border = xrgb[0];
          int[] xrgb2 = bgImage.scale(width, height).getRgb();
          for (int j = 0; j < xrgb.length; ++j)
            if (xrgb[j] == border) xrgb2[j] = 0;

          g.drawImage(new Bitmap(xrgb2, width, height), x, y);
        } else {
          int st = g.getColor();
          g.setColor(style.getBgColor());

          // Transparency -1 fills opaquely in place, 0 paints nothing, and any other value builds
          // a translucent bitmap.
          if (style.getTransparency() == -1) {
            g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
          } else if (style.getTransparency() != 0) {
            Bitmap scratch = Bitmap.create(width, height, 0xffffffff);
            Graphics2 sg;
            int[] xrgb;
            // A white background would match the white scratch, so the scratch is first filled
            // black to make the corner pixel differ from the shape.
            if (g.getColor() != 16777215) {
              sg = scratch.getGraphics();
              sg.setColor(g.getColor());
              sg.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
              xrgb = scratch.getRgb();
            } else {
              sg = scratch.getGraphics();
              sg.setColor(0);
              sg.fillRect(0, 0, width, height);
              sg.setColor(g.getColor());
              sg.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
              xrgb = scratch.getRgb();
            }

            int last = xrgb[0];
            int length = width * height;
            // Example: transparency 128 gives mask 0x80000000, so a pixel 0xFF336699 becomes
            // 0x80336699.
            int mask = (style.getTransparency() & 255) << 24 & 0xff000000;
            for (int i = 0; i < length; ++i) {
              if (last == xrgb[i]) {
                xrgb[i] = 0;
              } else if ((xrgb[i] & 4278190080L) != 0L) {
                xrgb[i] = (xrgb[i] & 16777215) | mask;
              }
            }

            g.drawImage(new Bitmap(xrgb, width, height), x, y);
          }

          g.setColor(st);
        }
        break;
      }
      case 8: {
        // The clip is saved because the middle fill and each edge helper narrow it.
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();
        
        Bitmap topLeft = this.pieces[4];
        Bitmap topRight = this.pieces[5];
        Bitmap bottomLeft = this.pieces[6];
        Bitmap center = this.pieces[8];

        // The middle area starts past the top-left corner and loses both corner sizes; a width of
        // 100 with corners 10 and 12 wide gives midWidth 78 starting at x + 10.
        final int midX = x + topLeft.getWidth();
        final int midY = y + topLeft.getHeight();
        final int midHeight = height - (topLeft.getHeight() + bottomLeft.getHeight());
        final int midWidth = width - (topLeft.getWidth() + topRight.getWidth());

        g.clipRect(midX, midY, midWidth, midHeight);
        if (center != null) {
          final int tileWidth = center.getWidth();
          final int tileHeight = center.getHeight();
          // Tiles step by the center piece's size from the middle origin; a 78-wide area with
          // 20-wide tiles draws at offsets 0, 20, 40 and 60, the last cut off by the clip.
          for (int x0 = midX; x0 < midX + midWidth; x0 += tileWidth) {
            for (int y0 = midY; y0 < midY + midHeight; y0 += tileHeight) {
              g.drawImage(center, x0, y0);
            }
          }
        }

        Bitmap top = this.pieces[0];
        Bitmap bottom = this.pieces[1];
        Bitmap left = this.pieces[2];
        Bitmap right = this.pieces[3];
        Bitmap bottomRight = this.pieces[7];

        // The clip is restored so the corners are not limited to the middle area.
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        int borderX = component.getX();
        int borderY = component.getY();
        int borderW = component.getWidth();
        int borderH = component.getHeight();

        // Draw 9 Patch corners
        g.drawImage(topLeft, borderX, borderY);
        g.drawImage(bottomLeft, borderX, borderY + borderH - bottomLeft.getHeight());
        g.drawImage(topRight, borderX + borderW - topRight.getWidth(), borderY);
        g.drawImage(bottomRight, borderX + borderW - bottomRight.getWidth(), borderY + borderH - bottomRight.getHeight());

        // The edge helpers narrow the clip and do not restore it, so it is reset before each call
        // and after the last one.
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        drawHorizontalEdge(g, topLeft, topRight, top, borderX, borderY, borderW);

        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        drawHorizontalEdge(g, bottomLeft, bottomRight, bottom, borderX, borderY + borderH - bottom.getHeight(), borderW);

        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        drawVerticalEdge(g, topLeft, bottomLeft, left, borderX, borderY, borderH);

        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        drawVerticalEdge(g, topRight, bottomRight, right, borderX + borderW - right.getWidth(), borderY, borderH);

        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        break;
      }
    }

    g.setColor(sa);
  }

  public final void drawOutline(Graphics2 g, Component component) {
    int sa = g.getColor();

    int x = component.getX();
    int y = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();

    // For a non-solid border colorA is the first colour; types 4 and 5 switch to colorB later, and
    // types 6 and 7 set every colour themselves.
    if (!this.solid) {
      g.setColor(this.colorA);
    }

    switch (this.type) {
      case 1:
        width -= 1;
        height -= 1;
        // Draws nested rectangles one pixel further in each time; thickness 3 on 50 by 20 gives
        // (x, y, 49, 19), (x+1, y+1, 47, 17) and (x+2, y+2, 45, 15).
        for (int i = 0; i < this.thickness; ++i) {
          g.drawRect(x + i, y + i, width, height);

          width -= 2;
          height -= 2;
        }
        break;
      // Type 3 moves in one pixel on each side and falls through to the type 2 rounded outline.
      case 3: {
        x++;
        y++;
        width -= 2;
        height -= 2;
      }
      case 2: {
        width -= 1;
        height -= 1;
        g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        break;
      }
      case 4:
      case 5: {
        // The frame is drawn in the starting colour, then the highlight lines in a second colour.
        g.drawRect(x, y, width - 2, height - 2);
        
        // A solid raised border lightens the current colour by 40 and a solid sunken one darkens
        // it by 40.
        if (this.solid) {
          if (this.type == 4) {
            g.lighten(40);
          } else {
            g.darken(40);
          }
        } else {
          g.setColor(this.colorB);
        }
        // The left and top highlights sit one pixel inside, while the bottom and right lines lie
        // on the outer edge.
        g.drawLine(x + 1, y + height - 3, x + 1, y + 1); // Side bars
        g.drawLine(x + 1, y + 1, x + width - 3, y + 1); // Top bars

        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1); // Bottom
        g.drawLine(x + width - 1, y + height - 1, x + width - 1, y); // Right
        break;
      }
      case 6: {
        // top/left outer
        if (this.solid) {
          // Solid colours start from the style background lightened by 50, then step by -25, -50
          // and -25 for the next three line pairs.
          g.setColor(component.getStyle().getBgColor());
          g.lighten(50);
        } else {
          g.setColor(this.colorA);
        }
          
        g.drawLine(x, y, x, y + height - 2); // Side bars
        g.drawLine(x + 1, y, x + width - 2, y); // Top bars

        // top/left inner
        if (this.solid) {
          g.darken(25);
        } else {
          g.setColor(this.colorB);
        }
        g.drawLine(x + 1, y + 1, x + 1, y + height - 3); // Side bars
        g.drawLine(x + 2, y + 1, x + width - 3, y + 1); // Top bars

        //bottom/right outer
        if (this.solid) {
          g.darken(50);
        } else {
          g.setColor(this.colorC);
        }
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1); // Bottom
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 2); // Right
        
        // bottom/right inner
        if (this.solid) {
          g.darken(25);
        } else {
          g.setColor(this.colorD);
        }
        g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2); // Bottom
        g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 3); // Right
        break;
      }
      // The mirror of type 6: solid steps are -50, +25, +50 and +25. Fixed colours use D, C, B, A.
      case 7: {
        // top/left outer
        if (this.solid) {
          g.setColor(component.getStyle().getBgColor());
          g.darken(50);
        } else {
          g.setColor(this.colorD);
        }
          
        g.drawLine(x, y, x, y + height - 1); // Side bars
        g.drawLine(x + 1, y, x + width - 1, y); // Top bars

        // top/left inner
        if (this.solid) {
          g.lighten(25);
        } else {
          g.setColor(this.colorC);
        }
        g.drawLine(x + 1, y + 1, x + 1, y + height - 2); // Side bars
        g.drawLine(x + 2, y + 1, x + width - 2, y + 1); // Top bars

        //bottom/right outer
        if (this.solid) {
          g.lighten(50);
        } else {
          g.setColor(this.colorB);
        }
        g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1); // Bottom
        g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2); // Right
        
        // bottom/right inner
        if (this.solid) {
          g.lighten(25);
        } else {
          g.setColor(this.colorA);
        }
        g.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2); // Bottom
        g.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3); // Right
        break;
      }
    }

    g.setColor(sa);
  }
  

  /**
   * Tiles run from the left piece's right edge, and the clip spans width minus both end widths;
   * for width 100 with ends 10 and 12 wide, the clip covers x + 10 to x + 88.
   */
  private static void drawHorizontalEdge(Graphics2 g, Bitmap left, Bitmap right, Bitmap fill, int x, int y, int width) {
    final int drawableSpace = width - right.getWidth();
    final int drawableCount = (drawableSpace);
    if (drawableCount > 0) {
      int x1 = x +  left.getWidth();
      int x2= x1 + drawableCount;

      g.clipRect(x1, y, drawableCount - left.getWidth(), fill.getHeight());
      final int tileWidth = fill.getWidth();
      while (x1 < x2) {
        g.drawImage(fill, x1, y);
        x1 += tileWidth;
      }
    }
  }

  /**
   * The vertical counterpart of drawHorizontalEdge, using the end pieces' heights and tiling
   * downwards under the same clip rule.
   */
  private static void drawVerticalEdge(Graphics2 g, Bitmap top, Bitmap bottom, Bitmap fill, int x, int y, int height) {
    final int drawableSpace = height - bottom.getHeight();
    final int drawableCount = (drawableSpace);
    if (drawableCount > 0) {
      int y1 = y + top.getHeight();
      int y2 = y1 + drawableCount;

      g.clipRect(x, y1, fill.getWidth(), drawableCount - top.getHeight());
      final int tileHeight = fill.getHeight();
      while (y1 < y2) {
        g.drawImage(fill, x, y1);
        y1 += tileHeight;
      }
    }
  }

  /**
   * Every caller gets the same instance, so setNext or setPrevious on it affects all of them.
   */
  public static Border getDefault() {
    return defaultBorder;
  }
}
