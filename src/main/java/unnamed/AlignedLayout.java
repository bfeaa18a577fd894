package unnamed;

import java.util.Vector;

/**
 * Group layout that places each child inside a shared extent. Alignment 2 puts it at the end, 4
 * centers it, and any other value puts it at the start.
 */
public class AlignedLayout extends GroupLayout {
    /**
     * The alignment mode.
     */
    private final int alignment;

    /**
     * If this is a vertical group.
     */
    private final boolean vertical;
    private Host owner;

    /**
     * Creates a new {@link AlignedLayout} object.
     */
    AlignedLayout(Host owner, int alignment, boolean vertical) {
        super(owner);
        this.owner = owner;
        this.alignment = alignment;
        this.vertical = vertical;
    }

    /**
     * Adds an item to this layout.
     */
    public final AlignedLayout addPrimary(Component component) {
        // Passes -1 as the preferred size and as both extras of the new Item.
        int leadingExtra  = -1;
        int trailingExtra = -1;
        int preferredSize = -1;
        return (AlignedLayout) this.addChild(new Item(owner, component,
                                                      preferredSize,
                                                      leadingExtra,
                                                      trailingExtra));
    }

    /**
     * Returns the larger of the two values.
     * @param a the first value
     * @param b the second value
     * @return the larger of the two values
     */
    final int larger(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * Lays out the slots in this layout and returns the computed size in the
     * axis that this layout is aligned to.
     */
    final int measureStart(int childSize) {
        // A horizontal group answers both measureStart and measureEnd with measureOther.
        if (!this.vertical) {
            return super.measureOther(childSize);
        }
        else {
            return super.measureStart(childSize);
        }
    }

    final int measureEnd(int childSize) {
        if (!this.vertical) {
            return super.measureOther(childSize);
        }
        else {
            return super.measureEnd(childSize);
        }
    }

    /**
     * Loops through the children and lays them out.
     */
    void layoutChildren(int otherSize, int start, int alignmentOffset) {
        for (int i = 0, count = this.children.size(); i < count; ++i) {
            LayoutItem child = this.getChild(i);
            this.layoutChild(child, otherSize, start, alignmentOffset);
        }
    }

    /**
     * Lays out a single item.
     */
    final void layoutChild(LayoutItem child,
                           int allocatedOtherSize,
                           int start,
                           int alignmentOffset) {

        // The size is the larger of the child minimum and alignmentOffset, capped at the child
        // maximum. For example, minimum 10, offset 30 and maximum 25 give 25.
        int size = Math.min(Math.max(child.getMinimumSize(allocatedOtherSize),
                            alignmentOffset),
                            child.getMaximumSize(allocatedOtherSize));
        int align = 0;

        // align is always 0 at this point, so the group alignment is always used.
        if (align == 0) align = this.alignment;

        switch (align) {
            // End aligned. Start 5, offset 30 and size 20 place the child at 5 + 30 - 20 = 15.
            case 2:
                child.setBounds(allocatedOtherSize,
                                start +
                                alignmentOffset - size,
                                size);
                break;
            // Centered. Start 5, offset 30 and size 20 place it at 5 + (30 - 20) / 2 = 10. An odd
            // remainder is dropped by integer division.
            case 4:
                child.setBounds(allocatedOtherSize,
                                start +
                                (alignmentOffset - size) / 2,
                                size);
                break;
            default:
                child.setBounds(allocatedOtherSize,
                                start,
                                size);
                break;
        }
    }

    /**
     * Leading Items are added to every slot in vec1 and appended to vec4. Nested groups recurse
     * with the same vectors. Slots collect into vec3 and are appended to vec2. Non-leading Items
     * are skipped.
     */
    final void collectChildren(int i, Vector vec1, Vector vec2, Vector vec3,
        Vector vec4, boolean b) {
        for (int k = 0, l = this.children.size(); k < l; ++k) {
            LayoutItem child = this.getChild(k);
            if (child instanceof Item) {
                Item item = (Item) child;

                if (item.isLeading()) {
                    // add leading items to all slots
                    for (int m = 0; m < vec1.size(); ++m) {
                        ((Slot) vec1.elementAt(m)).addItem(item, i);
                    }
                    vec4.addElement(child); // add to deferred list
                }
            }
            else if (child instanceof GroupLayout) {
                GroupLayout group = (GroupLayout) child;
                group.collectChildren(i, vec1, vec2, vec3, vec4, b);
            }
            else if (child instanceof Slot) {
                ((Slot) child).collectInto(vec3);
                vec2.addElement(child);
            }
        }
    }
}
