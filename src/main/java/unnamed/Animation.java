/*
 * Node animation contract: bind attaches a node, advance performs one step.
 */
package unnamed;

/**
 * Node animation.
 */
public interface Animation {

	public boolean advance();

	public void bind(Node node);
}
