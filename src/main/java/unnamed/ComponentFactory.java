package unnamed;

/**
 * create builds a Component for a value at an index within a container.
 */
public interface ComponentFactory {
    public Component create(Container container, Object value, int index, boolean flag);

    public Component defaultComponent();
}
