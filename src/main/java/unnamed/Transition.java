/*
 * Animates the change from a source component to a destination component by painting nothing,
 * sliding the two along one axis, or blending the destination over a snapshot of the source with a
 * rising alpha. prepare must run first: it snapshots into an off-screen image, works out the
 * animator's start and end values and starts it. On each frame, advance copies the animator's
 * value into progress and says whether another frame is needed; paint then draws the snapshot and
 * the live components at that offset or alpha. reset drops the cached images, and copy builds a
 * new instance of the same kind that holds no images.
 */
package unnamed;

public final class Transition extends TransitionBase {
    /**
     * Off-screen snapshot sized to the source; prepare reuses it while the source keeps the same
     * width and height.
     */
    private Image2 fromImage;
    private Image2 toImage;
    /**
     * Copy of the destination's pixels made in blend mode; paint overwrites its alpha bytes on
     * every frame.
     */
    private RGBImage blendBuffer;
    /**
     * 0 paints nothing, 1 slides, 2 blends; fixed by the private constructor.
     */
    private int mode;
    /**
     * 0 slides along x; any other value slides along y.
     */
    private int direction;
    private boolean reverse;
    private int duration;
    private boolean keepSize;
    private Motion animator;
    /**
     * Last animator value: a pixel offset when sliding, an alpha when blending (paint clamps it to
     * 0..255).
     */
    private int progress;
    /**
     * Set by advance on the call where the animator has finished, and cleared again by prepare.
     */
    private boolean finished;

    private Transition(int mode) {
        this.mode = mode;
    }

    public static Transition createNone() {
        return new Transition(0);
    }

    public static Transition createSlide(int direction, boolean reverse, int duration) {
        return createSlideOptions(direction, reverse, duration, false);
    }

    /**
     * keepSize paints the destination's soft button bar in place instead of sliding it, and stops
     * prepare from subtracting that bar's height from the vertical start offset.
     */
    public static Transition createSlideOptions(int direction, boolean reverse, int duration, boolean keepSize) {
        Transition transition = new Transition(1);
        transition.direction = direction;
        transition.reverse = reverse;
        transition.duration = duration;
        transition.progress = 0;
        transition.keepSize = keepSize;
        return transition;
    }

    public final void prepare() {
        this.finished = false;
        if (this.mode == 0) {
            return;
        }
        LayoutComponent from = getSource();
        LayoutComponent to = getDestination();
        this.progress = 0;
        int w = from.getWidth();
        int h = from.getHeight();
        // A zero-sized source gets no snapshot and no new animator, so advance returns false
        // unless an earlier prepare created one.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (this.fromImage == null) {
            this.fromImage = Image2.create(w, h, -1);
        } else if (this.fromImage.getWidth() != w || this.fromImage.getHeight() != h) {
            this.fromImage = Image2.create(w, h, -1);
            this.blendBuffer = null;
            this.animator = null;
        }
        int targetOffset;
        int startOffset;
        if (this.mode == 2) {
            this.animator = Motion.create(0, 256, this.duration);
            this.animator.start();
            Node g = this.fromImage.getGraphics();
            g.translate(-from.getAbsoluteX(), -from.getAbsoluteY());
            if (getSource().getParent() != null) {
                LayoutComponent l = getSource().getForm();
                Node node = g;
                ListBase listBase = (ListBase) l;
                l.paintComponent(node, true);
            }
            // The graphics are translated by minus the absolute position, so the clip adds that
            // position back to cover the whole snapshot.
            g.setClip(0, 0, this.fromImage.getWidth() + from.getAbsoluteX(), this.fromImage.getHeight() + from.getAbsoluteY());
            // The destination is drawn and its pixels copied first, then the source is painted
            // over it, so fromImage ends up holding the source and blendBuffer the destination.
            drawLayer(g, getDestination(), 0, 0);
            Node node2 = g;
            this.blendBuffer = new RGBImage(this.fromImage.getRGB(), this.fromImage.getWidth(), this.fromImage.getHeight());
            drawLayer(g, getSource(), 0, 0);
            g.translate(from.getAbsoluteX(), from.getAbsoluteY());
        } else if (this.mode == 1) {
            if (this.direction == 0) {
                int endOffset = w;
                startOffset = 0;
                if (to instanceof Selection) {
                    // Example: with w = 240, a content pane 220 wide and a margin of 4 at index 3,
                    // the slide runs from 16 to 240 instead of from 0.
                    startOffset = w - ((Selection) to).getContentPane().getWidth();
                    if (!this.reverse) {
                        startOffset -= ((Selection) to).getContentPane().getStyle().getMargin(3);
                    } else {
                        startOffset -= ((Selection) to).getContentPane().getStyle().getMargin(1);
                    }
                } else if (from instanceof Selection) {
                    endOffset = ((Selection) from).getContentPane().getWidth();
                    if (!this.reverse) {
                        endOffset += ((Selection) from).getContentPane().getStyle().getMargin(3);
                    } else {
                        endOffset += ((Selection) from).getContentPane().getStyle().getMargin(1);
                    }
                }
                targetOffset = endOffset;
            } else {
                int endOffset2 = h;
                int startOffset2 = 0;
                if (to instanceof Selection) {
                    // The vertical start subtracts the destination's content pane height and title
                    // height from h, and then its margins.
                    startOffset2 = (h - ((Selection) to).getContentPane().getHeight()) - ((Selection) to).getTitleArea().getHeight();
                    if (!this.reverse) {
                        startOffset2 -= ((Selection) to).getContentPane().getStyle().getMargin(0);
                        startOffset2 -= ((Selection) to).getTitleStyle().getMargin(0);
                        if (!this.keepSize && ((Selection) to).getCommandCount() > 0) {
                            LayoutComponent child = ((Selection) to).getSoftButton(0).getParent();
                            if (child != null) {
                                startOffset2 -= child.getHeight();
                            }
                        }
                    } else {
                        startOffset2 -= ((Selection) to).getContentPane().getStyle().getMargin(2);
                    }
                } else if (from instanceof Selection) {
                    // When leaving a Selection, the end offset is the height its content and title
                    // take up, plus margins and, unless reverse is set, its button bar.
                    endOffset2 = ((Selection) from).getContentPane().getHeight() + ((Selection) from).getTitleArea().getHeight();
                    if (!this.reverse) {
                        endOffset2 += ((Selection) from).getContentPane().getStyle().getMargin(0);
                        endOffset2 += ((Selection) from).getTitleStyle().getMargin(0);
                        if (((Selection) from).getCommandCount() > 0) {
                            LayoutComponent child2 = ((Selection) from).getSoftButton(0).getParent();
                            if (child2 != null) {
                                endOffset2 += child2.getHeight();
                            }
                        }
                    } else {
                        endOffset2 += ((Selection) from).getContentPane().getStyle().getMargin(2);
                    }
                }
                startOffset = startOffset2;
                targetOffset = endOffset2;
            }
            this.animator = Motion.create(startOffset, targetOffset, this.duration);
            Node g2 = this.fromImage.getGraphics();
            // When one side is a Selection, the snapshot holds the other side and the Selection is
            // painted live by drawPair.
            if (getSource() instanceof Selection) {
                drawLayer(g2, getDestination(), 0, 0);
            } else if (getDestination() instanceof Selection) {
                drawLayer(g2, getSource(), 0, 0);
            } else {
                drawLayer(g2, from, -from.getAbsoluteX(), -from.getAbsoluteY());
            }
            this.animator.start();
        }
    }

    public final boolean advance() {
        if (this.animator == null) {
            return false;
        }
        // progress is read before the finished check, so the call that returns false still leaves
        // the animator's final value in progress.
        this.progress = this.animator.getValue();
        if (this.finished) {
            return false;
        }
        // When the animator finishes, this call still returns true so the final frame gets
        // painted; the next call returns false.
        if (this.animator.isFinished() && !this.finished) {
            this.finished = true;
        }
        return true;
    }

    public final void paint(Node g) {
        try {
            switch (this.mode) {
                case 1:
                    if (this.direction == 0) {
                        drawPair(g, this.progress, 0);
                        return;
                    } else {
                        drawPair(g, 0, this.progress);
                        return;
                    }
                case 2:
                    if (this.blendBuffer != null || this.toImage != null) {
                        LayoutComponent l = getSource();
                        int w = l.getWidth();
                        int h = l.getHeight();
                        int alpha = this.progress;
                        // The animator runs from 0 to 256 here, so its end value of 256 is clamped
                        // to 255.
                        if (alpha > 255) {
                            alpha = 255;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        // When toImage is set, it is drawn at the current alpha over the snapshot
                        // instead of using blendBuffer.
                        if (this.toImage != null) {
                            LayoutComponent to = getDestination();
                            int curX = to.getAbsoluteX();
                            int curY = to.getAbsoluteY();
                            g.drawImage(this.fromImage, curX, curY);
                            g.setAlpha(alpha);
                            g.drawImage(this.toImage, curX, curY);
                            g.setAlpha(255);
                            return;
                        }
                        // put the current alpha into every pixel of the snapshot
                        int alphaMask = alpha << 24;
                        int counter = w * h;
                        int[] rgb = this.blendBuffer.getRGB();
                        for (int i = 0; i < counter; i++) {
                            // Example: alpha 128 gives the mask 0x80000000, so 0xFF336699 becomes
                            // 0x80336699; the colour bits are kept, and rewriting the alpha every
                            // frame never builds up.
                            rgb[i] = (rgb[i] & 16777215) | alphaMask;
                        }
                        LayoutComponent to2 = getDestination();
                        int curX2 = to2.getAbsoluteX();
                        int curY2 = to2.getAbsoluteY();
                        g.drawImage(this.fromImage, curX2, curY2);
                        // The destination's pixels at the new alpha go over the source snapshot,
                        // so the destination shows through more as progress rises.
                        g.drawRGBImage(this.blendBuffer, curX2, curY2);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable t) {
            System.out.println("An exception occurred during transition paint this might be valid in case of a resize in the middle of a transition");
            t.printStackTrace();
        }
    }

    public final void reset() {
        super.reset();
        // The images are cleared so that the next prepare allocates new ones; the animator is left
        // as it is.
        this.fromImage = null;
        this.blendBuffer = null;
        this.toImage = null;
    }

    /**
     * Positions the source at the current offset and the destination one full width or height
     * beyond it, inside a clip set to the source's visible area.
     */
    private void drawPair(Node g, int curX, int curY) {
        LayoutComponent from = getSource();
        if (from == null) {
            return;
        }
        LayoutComponent to = getDestination();
        int w = from.getWidth();
        int h = from.getHeight();
        // Zeroing the other axis keeps the movement on one axis only.
        if (this.direction == 0) {
            h = 0;
        } else {
            w = 0;
        }
        // Example: w = 240 and progress 100 with no reverse give curX = -100, so the source sits
        // at -100 and the destination at 140; with reverse they sit at 100 and -140.
        if (this.reverse) {
            w = -w;
            h = -h;
        } else {
            curX = -curX;
            curY = -curY;
        }
        g.setClip(from.getAbsoluteX() + from.getScrollX(), from.getAbsoluteY() + from.getScrollY(), from.getWidth(), from.getHeight());
        // When a Selection is involved, the snapshot stays fixed at 0,0 and only the Selection is
        // drawn at the moving offset.
        if (from instanceof Selection) {
            g.drawImage(this.fromImage, 0, 0);
            drawLayer(g, from, -curX, -curY);
            return;
        } else if (to instanceof Selection) {
            g.drawImage(this.fromImage, 0, 0);
            drawLayer(g, to, (-curX) - w, (-curY) - h);
            return;
        } else if (from.getParent() != null) {
            from.paintBackgrounds(g);
            drawLayer(g, from, curX, curY);
        } else {
            g.drawImage(this.fromImage, curX, curY);
        }
        drawLayer(g, to, curX + w, curY + h);
    }

    /**
     * Paints a component shifted by curX, curY, then restores the clip saved on entry so that
     * callers keep their own clip.
     */
    private void drawLayer(Node g, LayoutComponent l, int curX, int curY) {
        int gx = g.getClipX();
        int gy = g.getClipY();
        int gx2 = g.getClipWidth();
        int gy2 = g.getClipHeight();
        if (l instanceof Selection) {
            // In blend mode, or for the destination when both sides are Selections, the component
            // is painted whole with no offset.
            if (this.mode == 2 || (getSource() instanceof Selection && (getDestination() instanceof Selection) && l == getDestination())) {
                l.paintComponent(g, false);
                return;
            }
            // The background painter is removed while the title and content are drawn at the
            // offset, then put back, so the background does not slide with them.
            BackgroundPainter old = l.getStyle().getBgPainter();
            l.getStyle().setBgPainter((BackgroundPainter) null);
            g.translate(curX, curY);
            ListBase listBase = (Selection) l;
            g.setClip(0, 0, l.getWidth(), l.getHeight());
            listBase.getTitleArea().paintComponent(g, false);
            g.setClip(0, 0, l.getWidth(), l.getHeight());
            listBase.getContentPane().paintComponent(g, false);
            g.translate(-curX, -curY);
            // With keepSize, the soft button bar is painted without the offset, so it stays in
            // place while the rest moves.
            if (this.keepSize && listBase.getCommandCount() > 0) {
                LayoutComponent child = listBase.getSoftButton(0).getParent();
                if (child != null) {
                    g.setClip(0, 0, l.getWidth(), l.getHeight());
                    child.paintComponent(g, false);
                }
            }
            g.setClip(gx, gy, gx2, gy2);
            l.getStyle().setBgPainter(old);
            return;
        }
        g.translate(curX, curY);
        l.paintComponent(g, false);
        g.translate(-curX, -curY);
        g.setClip(gx, gy, gx2, gy2);
    }

    @Override
    public final TransitionBase copy() {
        Transition transition = null;
        // The copy keeps the mode, duration, direction, reverse and keepSize settings, but none of
        // the images, the animator or the progress.
        if (this.mode == 2) {
            Transition t = new Transition(2);
            t.duration = this.duration;
            transition = t;
        } else if (this.mode == 1) {
            transition = createSlideOptions(this.direction, this.reverse, this.duration, this.keepSize);
        } else if (this.mode == 0) {
            transition = createNone();
        }
        return transition;
    }
}
