/*
 * Holds a labelled command with an array of child commands. Each add, remove or clear replaces the
 * array instead of editing it in place. Membership and removal compare children by reference, and
 * removal drops only the first match.
 */
package unnamed;

public final class CompositeNode extends ScreenCommand {
    private ScreenCommand[] children;

    public CompositeNode(final MainController controller, final String label, final ScreenCommand[] children) {
        super(label);
        this.children = children;
    }
    
    /**
     * Returns the stored array itself. Every change swaps in a new array, so a reference the
     * caller holds keeps the contents it had when it was taken.
     */
    public final ScreenCommand[] getChildren() {
        return this.children;
    }
    
    /**
     * Uses == rather than equals. A null array counts as empty and gives false.
     */
    public final boolean containsChild(final ScreenCommand command) {
        if (this.children == null) {
            return false;
        }
        for (int i = 0; i < this.children.length; ++i) {
            if (this.children[i] == command) {
                return true;
            }
        }
        return false;
    }
    
    public final void removeChild(final ScreenCommand command) {
        if (!this.containsChild(command)) {
            return;
        }
        // When a command appears twice, only its first slot is found. For [a, b, c], removing b
        // gives index 1: slot 0 is copied, then c moves from slot 2 to slot 1, giving [a, c].
        int index = -1;
        for (int i = 0; i < this.children.length; ++i) {
            if (this.children[i] == command) {
                index = i;
                break;
            }
        }
        final ScreenCommand[] children = new ScreenCommand[this.children.length - 1];
        System.arraycopy(this.children, 0, children, 0, index);
        // This copy is skipped when the last element is removed, because there is no tail to
        // shift.
        if (index + 1 < this.children.length) {
            System.arraycopy(this.children, index + 1, children, index, children.length - index);
        }
        this.children = children;
    }
    
    public final void clearChildren() {
        this.children = new ScreenCommand[0];
    }
    
    public final void appendChild(final ScreenCommand command) {
        final ScreenCommand[] children = new ScreenCommand[this.children.length + 1];
        System.arraycopy(this.children, 0, children, 0, this.children.length);
        children[this.children.length] = command;
        this.children = children;
    }
    
    public final void prependChild(final ScreenCommand command) {
        final ScreenCommand[] children = new ScreenCommand[this.children.length + 1];
        System.arraycopy(this.children, 0, children, 1, this.children.length);
        children[0] = command;
        this.children = children;
    }
    
    static ScreenCommand[] childrenOf(final CompositeNode compositeNode) {
        return compositeNode.children;
    }
}
