/*
 * Base for an animation between two components: setComponents stores the pair and revalidates any
 * Panel among them, subclasses supply copy, animate and paint, and reset drops both references.
 */
package unnamed;

public abstract class TransitionBase implements Animatable {
    private Component first, second;

    public final void setComponents(Component comp1, Component comp2) {
        first = comp1;
        second = comp2;

        if (comp1 != null && comp1 instanceof Panel)
            ((Panel) comp1).revalidate();

        if (comp2 != null && comp2 instanceof Panel)
            ((Panel) comp2).revalidate();
        
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void layout() {

    }

    public final Component getSecond() {
        return second;
    }

    public final Component getFirst() {
        return first;
    }

    public void reset() {
        first = null;
        second = null;
    }

    public abstract TransitionBase copy();
    public abstract boolean animate();

    public abstract void paint(Graphics2 g);
}
