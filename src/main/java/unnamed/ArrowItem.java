/*
 * Renders list cells and draws a right-pointing triangle at the right edge of any cell whose node
 * is a CompositeNode. getCellComponent stores whether the node is composite in a field, and paint
 * reads that field, so paint must follow getCellComponent for the same cell for the arrow to match
 * its node.
 */
package unnamed;

final class ArrowItem extends DefaultCellRenderer
{
	private boolean	selected;

	ArrowItem( MainScreen controller )
	{}
	
	public final Component getCellComponent( final ItemList parentContainer, final Object modelNode,
		final int additionalInfo, final boolean useDecoration )
	{
		selected = modelNode != null && modelNode instanceof CompositeNode;
		return super.getCellComponent(
			parentContainer, modelNode, additionalInfo, useDecoration );
	}
	
	public final void paint( final Graphics2 graphics )
	{
		super.paint( graphics );
		if( selected )
		{
			// Draw a small arrow at the right edge
			final int orig = graphics.getColor();
			// Uses the selected style's foreground while the cell reports isShowing, otherwise the
			// normal style; the earlier colour is restored after drawing.
			if (isShowing())
				graphics.setColor(getSelectedStyle().getFgColor());
			else
				graphics.setColor( getStyle().getFgColor() );
			// Example: with x 0, width 100 and height 20, the arrow spans x 90 to 98 and y 6 to
			// 14, with its tip at y 10.
			final int x0 = getX() + getWidth() - 10;
			final int x1 = x0 + 8;
			final int y0 = getY() + getHeight() / 2 - 4;
			final int y1 = getY() + getHeight() / 2 + 4;
			final int y2 = getY() + getHeight() / 2;
			graphics.drawLine( x0, y0, x1, y2 );
			graphics.drawLine( x0, y1, x1, y2 );
			graphics.drawLine( x0, y0, x0, y1 );
			graphics.setColor( orig );
		}
		else
		{
			setTransparency( 0xFF );
		}
	}
}
