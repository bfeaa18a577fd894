/*
 * Animates a switch from an outgoing component (getFirst) to an incoming one (getSecond) as no
 * transition, a slide, or an alpha fade. layout takes a snapshot and creates an Interpolator.
 * animate copies its value into progress on each frame and reports whether another frame is
 * needed. paint uses progress as a pixel offset for a slide or as an alpha level for a fade. When
 * either side is an AlertDialog, only the dialog's title, content and optionally its soft-button
 * bar move, drawn over a still snapshot of the other side. reset drops the bitmaps, and copy makes
 * a fresh instance with the same settings.
 */
package unnamed;

public final class SlideTransition extends TransitionBase {
    // 0: no transition, 1: slide, 2: fade
    private int type;
    // 0: horizontal, otherwise vertical
    private int direction;
    /**
     * When set, paintSides negates the incoming offset instead of the outgoing one, which swaps
     * the side the incoming component enters from.
     */
    private boolean reverse;

    private int duration;
    /**
     * When true, a sliding dialog's soft-button bar is painted with it and is not subtracted from
     * the vertical start position.
     */
    private boolean fullSize;
    private boolean finished;
    private Interpolator animator;
    /**
     * Latest Interpolator value: a pixel distance for a slide, or 0 to 256 for a fade.
     */
    private int progress;
    private Bitmap fromSnapshot, toSnapshot;
    /**
     * Copy of the incoming image whose alpha byte is rewritten on every fade frame.
     */
    private Bitmap blendBuffer;

    /**
     * Sets only the type; the factory methods fill in the rest.
     */
    private SlideTransition(int type) {
        this.type = type;
    }

    /**
     * Type 0: layout returns at once, animate returns false because no interpolator exists, and
     * paint draws nothing.
     */
    public static SlideTransition createEmpty() {
        return new SlideTransition(0);
    }

    /**
     * A slide that leaves a dialog's soft-button bar out of the motion (fullSize false).
     */
    public static SlideTransition createLinear(int direction, boolean reverse, int duration) {
        return create(direction, reverse, duration, false);
    }

    public static SlideTransition create(int direction, boolean reverse, int duration, boolean fullSize) {
        SlideTransition transition = new SlideTransition(1);
        transition.direction = direction;
        transition.reverse = reverse;
        transition.duration = duration;
        transition.progress = 0;
        transition.fullSize = fullSize;
        return transition;
    }

    /**
     * Builds the snapshot and interpolator for one run, so call it before animate and paint. It
     * clears finished so that a reused instance can run again.
     */
    public final void layout() {
        finished = false;
        if (type == 0) {
            return;
        }
        Component from = getFirst();
        Component to = getSecond();
        // If the outgoing component has zero width or height there is nothing to snapshot, so no
        // new interpolator is made.
        progress = 0;
        int fromWidth = from.getWidth();
        int fromHeight = from.getHeight();
        if (fromWidth <= 0 || fromHeight <= 0) {
            return;
        }
        // The snapshot is reused when the size is unchanged. After a resize the blend buffer and
        // interpolator are dropped together with it, since they belong to the old size.
        if (fromSnapshot == null) {
            fromSnapshot = Bitmap.create(fromWidth, fromHeight, -1);
        } else {
            if (fromSnapshot.getWidth() != fromWidth || fromSnapshot.getHeight() != fromHeight) {
                fromSnapshot = Bitmap.create(fromWidth, fromHeight, -1);
                blendBuffer = null;
                animator = null;
            }
        }
        // The fade runs from 0 to 256. The snapshot is shifted so the component's absolute
        // position maps to 0,0. The incoming component is painted first and its pixels are copied
        // into blendBuffer, then the outgoing one is painted over it, so fromSnapshot ends up
        // holding the outgoing image.
        if (type == 2) {
            animator = Interpolator.createEaseIn(0, 256, duration);
            animator.start();
            Graphics2 g = fromSnapshot.getGraphics();
            g.translate(-from.getAbsoluteX(), -from.getAbsoluteY());
            if (getFirst().getParent() != null) {
                ((Screen) getFirst().getForm()).paintComponent(g, true);
            }
            g.setClip(0, 0, fromSnapshot.getWidth() + from.getAbsoluteX(), fromSnapshot.getHeight() + from.getAbsoluteY());
            paintChild(g, getSecond(), 0, 0);
            blendBuffer = new Bitmap(fromSnapshot.getRgb(), fromSnapshot.getWidth(), fromSnapshot.getHeight());
            paintChild(g, getFirst(), 0, 0);
            g.translate(from.getAbsoluteX(), from.getAbsoluteY());
        } else if (type == 1) {
            int minPos;
            int maxPos;
            // Horizontally the slide covers the full width. An incoming dialog starts at the width
            // minus its content width and one side margin, so only its own width travels. For
            // example, width 240, content 200 and margin 5 give a run from 35 to 240.
            if (direction == 0) {
                minPos = 0;
                maxPos = fromWidth;
                if (to instanceof AlertDialog) {
                    minPos = maxPos - ((AlertDialog) to).getContentPane().getWidth();
                    if (reverse) {
                        minPos -= ((AlertDialog) to).getContentPane().getStyle().getMargin(1);
                    } else {
                        minPos -= ((AlertDialog) to).getContentPane().getStyle().getMargin(3);
                    }
                } else if (from instanceof AlertDialog) {
                    maxPos = ((AlertDialog) from).getContentPane().getWidth();
                    if (reverse) {
                        maxPos += ((AlertDialog) from).getContentPane().getStyle().getMargin(1);
                    } else {
                        maxPos += ((AlertDialog) from).getContentPane().getStyle().getMargin(3);
                    }
                }
            } else { // vertical
                // Vertically an incoming dialog starts at the height minus its content, title and
                // a margin. When not reversed, the title margin and, unless fullSize, the
                // soft-button bar are also subtracted. For example, 320 - 150 - 30 - 4 - 2 - 40 =
                // 94.
                minPos = 0;
                maxPos = fromHeight;
                if (to instanceof AlertDialog) {
                    minPos = maxPos - ((AlertDialog) to).getContentPane().getHeight();
                    minPos -= ((AlertDialog) to).getTitleComponent().getHeight();
                    if (reverse) {
                        minPos -= ((AlertDialog) to).getContentPane().getStyle().getMargin(2);
                    } else {
                        minPos -= ((AlertDialog) to).getContentPane().getStyle().getMargin(0);
                        minPos -= ((AlertDialog) to).getTitleStyle().getMargin(0);
                        Component cmp;
                        if (!fullSize && ((AlertDialog) to).getSoftButtonCount() > 0 && (cmp = ((AlertDialog) to).getSoftButton(0).getParent()) != null) {
                            minPos -= cmp.getHeight();
                        }
                    }
                } else if (from instanceof AlertDialog) {
                    maxPos = ((AlertDialog) from).getContentPane().getHeight();
                    maxPos += ((AlertDialog) from).getTitleComponent().getHeight();
                    if (reverse) {
                        maxPos += ((AlertDialog) from).getContentPane().getStyle().getMargin(2);
                    } else {
                        maxPos += ((AlertDialog) from).getContentPane().getStyle().getMargin(0);
                        maxPos += ((AlertDialog) from).getTitleStyle().getMargin(0);
                        Component cmp;
                        if (((AlertDialog) from).getSoftButtonCount() > 0 && (cmp = ((AlertDialog) from).getSoftButton(0).getParent()) != null) {
                            maxPos += cmp.getHeight();
                        }
                    }
                }
            }
            animator = Interpolator.createEaseIn(minPos, maxPos, duration);
            Graphics2 g = fromSnapshot.getGraphics();
            // When a dialog is involved, the snapshot holds the other side at 0,0 as a still
            // background. Otherwise the outgoing component is drawn offset by its absolute
            // position.
            if (getFirst() instanceof AlertDialog) {
                paintChild(g, getSecond(), 0, 0);
            } else if (getSecond() instanceof AlertDialog) {
                paintChild(g, getFirst(), 0, 0);
            } else {
                paintChild(g, from, -from.getAbsoluteX(), -from.getAbsoluteY());
            }
            animator.start();
        }
    }

    /**
     * Returns false when layout made no interpolator. Otherwise it keeps returning true through
     * the frame on which the interpolator first reports finished, so the final value is painted
     * once, and returns false from the next call on.
     */
    public final boolean animate() {
        if (animator == null) {
            return false;
        }
        progress = animator.getValue();
        if (!finished) {
            boolean ended = animator.isFinished();
            if (ended && !finished) {
                finished = true;
            }
            return true;
        }
        return false;
    }

    public final void paint(Graphics2 g) {
        try {
            switch (type) {
                case 0:
                    break;
                case 1:
                    // progress is applied to x for a horizontal slide and to y for a vertical one.
                    if (direction == 0) {
                        paintSides(g, progress, 0);
                    } else {
                        paintSides(g, 0, progress);
                    }
                    break;
                case 2:
                    // Without buffers, for example after layout returned early on a zero size, the
                    // fade draws nothing.
                    if (blendBuffer == null && toSnapshot == null) {
                        return;
                    }

                    Component cmp = getFirst();
                    int width = cmp.getWidth();
                    int height = cmp.getHeight();
                    int blend = progress;
                    // The interpolator ends at 256, one past the largest alpha value, so the level
                    // is clamped to 0..255.
                    if (blend > 255) {
                        blend = 255;
                    } else if (blend < 0) {
                        blend = 0;
                    }
                    if (toSnapshot != null) {
                        cmp = getSecond();
                        int cx = cmp.getAbsoluteX();
                        int cy = cmp.getAbsoluteY();
                        g.drawImage(fromSnapshot, cx, cy);
                        g.setAlpha(blend);
                        g.drawImage(toSnapshot, cx, cy);
                        g.setAlpha(255);
                        return;
                    }

                    // replace the alpha channel of every pixel with the current blend level
                    blend <<= 24;
                    // size comes from the outgoing component's current size, while blendBuffer was
                    // sized at layout time.
                    int size = width * height;

                    int[] blendData = blendBuffer.getRgb();
                    for (int counter = 0; counter < size; counter++) {
                        blendData[counter] &= 0xffffff;
                        blendData[counter] |= blend;
                    }

                    cmp = getSecond();
                    int cx = cmp.getAbsoluteX();
                    int cy = cmp.getAbsoluteY();

                    // The outgoing image is drawn opaque, then the incoming image is blended over
                    // it, both at the incoming component's position.
                    g.drawImage(fromSnapshot, cx, cy);
                    g.drawImage(blendBuffer, cx, cy);
                    break;
            }
        } catch (Throwable t) {
            System.out.println("An exception occurred during transition paint this might be valid in case of a resize in the middle of a transition");
            t.printStackTrace();
        }
    }

    /**
     * The next layout recreates the snapshots.
     */
    public final void reset() {
        super.reset();
        fromSnapshot = null;
        blendBuffer = null;
        toSnapshot = null;
    }

    /**
     * fromX and fromY carry progress on one axis; toX and toY are the full width or height. When
     * not reversed, the outgoing side moves back by progress. For example, width 240 and progress
     * 100 put the outgoing side at x -100 and the incoming side at 140. When reversed they are at
     * 100 and -140.
     */
    private void paintSides(Graphics2 g, int fromX, int fromY) {
        Component from = getFirst();
        if (from == null) {
            return;
        }
        Component to = getSecond();
        int width = from.getWidth();
        int height = from.getHeight();
        int toX;
        int toY;
        if (direction == 0) {
            toX = width;
            toY = 0;
        } else {
            toX = 0;
            toY = height;
        }
        if (reverse) {
            toX = -toX;
            toY = -toY;
        } else {
            fromX = -fromX;
            fromY = -fromY;
        }
        // The clip is the outgoing component's bounds, shifted by its scroll position.
        g.setClip(from.getAbsoluteX() + from.getScrollX(), from.getAbsoluteY() + from.getScrollY(), from.getWidth(), from.getHeight());

        // An outgoing dialog is drawn at -fromX, -fromY over the background snapshot, which is an
        // offset of +progress when not reversed, moving it out by its own extent.
        if (from instanceof AlertDialog) {
            g.drawImage(fromSnapshot, 0, 0);
            paintChild(g, from, -fromX, -fromY);
        } else if (to instanceof AlertDialog) {
            g.drawImage(fromSnapshot, 0, 0);
            paintChild(g, to, -fromX - toX, -fromY - toY);
        } else {
            // The outgoing component is painted live while it is still attached; otherwise its
            // snapshot stands in for it.
            if (from.getParent() != null) {
                from.paintBackground(g);
                paintChild(g, from, fromX, fromY);
            } else {
                g.drawImage(fromSnapshot, fromX, fromY);
            }
            paintChild(g, to, fromX + toX, fromY + toY);
        }
    }

    /**
     * Paints the child shifted by the delta and puts the clip back afterwards. A sliding dialog is
     * drawn as title, content and, in fullSize mode, its soft-button bar, with its background painter
     * detached until painting ends.
     */
    private void paintChild(Graphics2 g, Component child, int xDelta, int yDelta) {
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldWidth = g.getClipWidth();
        int oldHeight = g.getClipHeight();
        if (child instanceof AlertDialog) {
            // During a fade, or for the incoming side of a dialog-to-dialog switch, the dialog is
            // painted whole and without offset.
            if (type == 2 || (getFirst() instanceof AlertDialog && getSecond() instanceof AlertDialog && child == getSecond())) {
                child.paintComponent(g, false);
            } else {
                BackgroundPainter lst = child.getStyle().getBgPainter();
                child.getStyle().setBgPainter(null);
                g.translate(xDelta, yDelta);
                g.setClip(0, 0, child.getWidth(), child.getHeight());
                ((AlertDialog) child).getTitleComponent().paintComponent(g, false);
                g.setClip(0, 0, child.getWidth(), child.getHeight());
                ((AlertDialog) child).getContentPane().paintComponent(g, false);
                g.translate(-xDelta, -yDelta);
                Component cmp;
                // The soft-button bar is painted after the translation is undone, so it stays in
                // place and does not move with the dialog.
                if (fullSize && ((AlertDialog) child).getSoftButtonCount() > 0 && (cmp = ((AlertDialog) child).getSoftButton(0).getParent()) != null) {
                    g.setClip(0, 0, child.getWidth(), child.getHeight());
                    cmp.paintComponent(g, false);
                }
                g.setClip(oldX, oldY, oldWidth, oldHeight);
                child.getStyle().setBgPainter(lst);
            }
        } else {
            g.translate(xDelta, yDelta);
            child.paintComponent(g, false);
            g.translate(-xDelta, -yDelta);
            g.setClip(oldX, oldY, oldWidth, oldHeight);
        }
    }

    /**
     * The copy shares settings but has no snapshots or interpolator. A fade copy carries only its
     * type and duration.
     */
    public final TransitionBase copy() {
        SlideTransition st = null;
        if (type == 2) {
            st = new SlideTransition(2);
            st.duration = duration;
        } else {
            if (type == 1) {
                st = SlideTransition.create(direction, reverse, duration, fullSize);
            } else if (type == 0) {
                st = SlideTransition.createEmpty();
            }
        }
        return st;
    }
}
