/*
 * Lines up the children of a box on one shared baseline along cross axis 2, on top of
 * AlignedLayout. measure() scans the children once per resetState(). It caches the largest
 * baseline (ascent), the largest end-minus-baseline (descent) and whether the line is anchored at
 * the start or the end. layoutChildren() then uses those values to place each child that reports a
 * baseline. Until measure() has run, maxAscent stays -1 and layoutChildren() defers entirely to
 * the superclass; children whose baseline is negative get superclass placement and are sized by
 * their start or size alone.
 */
package unnamed;

final class BaselineBoxLayout extends AlignedLayout {

	/**
	 * True when every child reported a baseline of zero or more at the last scan; lets measure()
	 * answer orientations other than 0 and 2 without asking the superclass.
	 */
	private boolean allChildrenBaseline;
    /**
     * Largest baseline and largest end-minus-baseline among children with a baseline; -1 means not
     * yet measured, which layoutChildren() reads as a signal to use plain superclass layout.
     */
    private int maxAscent, maxDescent;
    /**
     * Whether the shared line is anchored from the start (alignment 1) or from the end (alignment
     * 2) of the cross axis; left false until the first measure().
     */
    private boolean baselineTop;
    /**
     * Guards the child scan in measure() so it runs only once between calls to resetState().
     */
    private boolean measured;

    BaselineBoxLayout(BoxContainer box, boolean centerInOppositeAxis) {
        super(box, 1, centerInOppositeAxis);
        maxAscent = -1;
        maxDescent = -1;
        measured = false;
    }

    /**
     * Drops the cached metrics along with the superclass state, so the next measure() rescans the
     * children and layoutChildren() falls back until then.
     */
    void resetState() {
        super.resetState();
        maxAscent=-1;
        maxDescent=-1;
        measured=false;
    }
    
    /**
     * Before measurement this is plain superclass placement; afterwards each baseline child is
     * shifted so its baseline lands at pos plus the ascent.
     */
    void layoutChildren(int axis, int pos, int size) {
        checkAxis(axis);
        if (maxAscent == -1) { 
            super.layoutChildren(axis, pos, size);
        } else {
        	
            /* Split the available size into ascent and descent around the baseline */
            int maxAscent, maxDescent;
            // The cached side is kept and the other gets the rest of size: e.g. with baselineTop,
            // cached ascent 10 and size 30 the split is 10 above and 20 below; otherwise a cached
            // descent of 8 gives 22 above and 8 below.
            if (baselineTop) {
                maxAscent = this.maxAscent;
                maxDescent = size - maxAscent;
            } else {
                maxAscent = size - this.maxDescent;
                maxDescent = this.maxDescent;
            }

            for (int i=children.size()-1; i>=0; i--) {
                LayoutChild child = childAt(i);
                if (false) {
                    layoutChild(child, 2, pos, size);
                } else {
                    int baseline=child.getBaseline();
                    if (baseline>=0) {
                        int ch=child.getSize(2);
                        int align=child.getAlignment();
                        int y, ch1;
                        int ch2=ch1=child.getEnd(2);
                        switch (align) {
                        // Alignment 1 puts the child's top at the line minus its baseline and
                        // clips the part below the baseline to the descent: e.g. pos 0, ascent 10,
                        // baseline 6, size 20, descent 12 give y 4 and extent min(12, 14) + 6 =
                        // 18.
                        case 1:
                            y=pos+maxAscent-baseline;
                            ch2=Math.min(maxDescent, ch-baseline)+baseline;
                            break;
                        // Alignment 2 keeps the distance from baseline to end fixed and clips the
                        // part above it to the ascent; y is chosen so the child ends at the line
                        // plus (end minus baseline).
                        case 2:
                            ch2=(ch1-baseline)+
                                    Math.min(maxAscent, 
                                            ch-ch1+baseline);
                            y=pos+maxAscent+(ch1-baseline)-ch2;
                            break;
                        // Other alignments are only shifted onto the line and keep getEnd(2) as
                        // their extent.
                        default:
                            y=pos+maxAscent-baseline;
                            break;
                        }
                        child.place(2, y, ch2);
                    } else {
                        // Children without a baseline get ordinary cross-axis placement from the
                        // superclass.
                        layoutChild(child, 2, pos, size);
                    }
                }
            }
        }
    }

    /**
     * After the cached scan, orientations 0 and 2 recombine ascent and descent child by child
     * according to alignment; any other orientation returns the cached sum, widened by the
     * superclass result when some child lacks a baseline.
     */
    int measure(int axis, int orientation) {
        checkAxis(axis);
        
        if (!measured) {
            maxAscent=0;
            maxDescent=0;
            int dominantBaselineAxisType=0;
            int baselineCount=0;
            for (int i=children.size()-1; i>=0; i--) {
                LayoutChild child = childAt(i);
                int baseline=child.getBaseline();
                if (baseline>=0) {
                    if (child.hasBaseline(2)){
                        int align = child.getAlignment();
                        // Only children with a baseline on axis 2 vote: the first nonzero
                        // alignment becomes dominant and any later mismatch forces it to 1.
                        if (dominantBaselineAxisType==0) {
                            dominantBaselineAxisType=align;
                        } else if (align!=dominantBaselineAxisType) {
                            // if inconsistent baseline axis alignment
                            // then revert to defaults
                            dominantBaselineAxisType=1; 
                        }
                    }
                    // Ascent and descent are taken over every child with a baseline, whether or
                    // not it voted.
                    maxAscent=Math.max(maxAscent, baseline);
                    maxDescent=Math.max(maxDescent, child.getEnd(2)-baseline);
                    baselineCount++;
                }
            }
            
            // A vote other than 1 or 2, including no vote at all, falls back to anchoring the
            // baseline at the top.
            if (dominantBaselineAxisType==1
                    ||
                dominantBaselineAxisType==2) {
                baselineTop = dominantBaselineAxisType==1;
            } else {
                // revert to defaut baseline top
                baselineTop = true; 
            }
            allChildrenBaseline = baselineCount==children.size();
            measured = true;
        }
        
        // Orientation 0 seeds only the cached side that matches baselineTop, widens ascent or
        // descent from each child's start and end, and lets children without a baseline bound the
        // result from below by their start.
        if (orientation==0) {
            int maxStart=0;
            int maxAscent=0, maxDescent=0;
            if (baselineTop) {
                maxAscent=this.maxAscent;
            } else {
                maxDescent=this.maxDescent;
            }
            for (int i=children.size()-1; i>=0; i--) {
                LayoutChild child = childAt(i);
                int c1=child.getStart(2);
                int baseline=child.getBaseline();
                if (baseline>=0) {
                    int c2=child.getEnd(2);
                    switch(child.getAlignment()) {
                    case 1:
                        if (baselineTop) {
                            // With the line at the top, alignment 1 widens the descent by start
                            // minus baseline; with it at the bottom only the ascent grows.
                            maxDescent=Math.max(c1-baseline,maxDescent);
                        } else {
                            maxAscent=Math.max(baseline, maxAscent);
                        }
                        break;
                    case 2:
                        if (!baselineTop) {
                            maxAscent=Math.max(baseline-(c2-c1), maxAscent);
                        } else {
                            maxDescent=Math.max(c2-baseline, maxDescent);
                        }
                        break;
                    default:
                        // Children with any other alignment widen both sides.
                        maxAscent=Math.max(baseline, maxAscent);
                        maxDescent=Math.max(c2-baseline, maxDescent);
                        break;
                    }
                } else {
                    maxStart=Math.max(maxStart, c1);
                }
            }
            return Math.max(maxStart, maxAscent+maxDescent);
        }
        
        // Orientation 2 starts from both cached values and widens one side only for children whose
        // size differs from their end: e.g. size 30, end 20, baseline 5, alignment 1 and a top
        // line make the descent at least 25.
        if (orientation==2) {
            int prefSize=0;
            int maxAscent=this.maxAscent;
            int maxDescent=this.maxDescent;
            for (int i=children.size()-1; i>=0; i--) {
                LayoutChild child = childAt(i);
                int c1=child.getSize(2);
                int baseline = child.getBaseline();
                if (baseline>=0) {
                    int c2=child.getEnd(2);
                    if (c2!=c1) {
                        switch(child.getAlignment()) {
                        case 1:
                            if (baselineTop) {
                                maxDescent=Math.max(maxDescent, c1-baseline);
                            }
                            break;
                        case 2:
                            if (!baselineTop) {
                                maxAscent=Math.max(maxAscent, c1-c2+baseline);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                } else {
                    // Children without a baseline only need their full size to fit.
                    prefSize=Math.max(prefSize, c1);
                }
            }
            return Math.max(prefSize, maxAscent+maxDescent);
        } else {
            if (allChildrenBaseline) {
                // optimization only valid if all Children are baseline aligned
                return maxAscent+maxDescent;
            }
            // else fall back to default behavior
            return Math.max(maxAscent+maxDescent, 
            super.measure(axis, orientation));
        }
    }
    
    /**
     * With several children this runs the superclass cross layout on axis 2 and reports the cached
     * ascent; a single child passes its own baseline through, and no children give -1.
     */
    int getBaseline() {
        if (children.size()>1) {
            super.layoutCross(2);
            return maxAscent;
        } else if (children.size()==1) {
            return childAt(0).getBaseline();
        } else {
            return -1;
        }
    }
    
    /**
     * A single child's alignment decides; otherwise baselineTop maps to 1 or 2, so before any
     * measure() the answer is 2.
     */
    int getBaselineAxis() {
        if (children.size()==1) {
            int alignment = childAt(0).getAlignment();
            return alignment;
        }
        if (baselineTop)
        	return 1;
        return 2;
    }
    
    /**
     * Rejects axis 1 with IllegalStateException; both layoutChildren() and measure() call this
     * before doing anything else.
     */
    private static void checkAxis(int axis) {
        if (axis==1) {
            throw new IllegalStateException(
                    "Baseline must be used along vertical axis");
        }
    }
}
