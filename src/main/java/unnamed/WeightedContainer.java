package unnamed;

import java.util.Vector;

/**
 * A sub-container added to the layout that can have multiple container
 * added to it. Behaves as if it were a single container. Implemented to handle
 * layout a bit differently:
 * <ul>
 * <li>If only one container is added, give it the requested extent clamped
 *     to its minimum and maximum.
 * <li>If more than one container is added, divide the difference among those
 *     that can still grow or shrink, as evenly as possible.
 * </ul>
 */
public final class WeightedContainer extends LayoutGroup
{
	private LayoutEngine	owner;

	WeightedContainer( LayoutEngine owner )
	{
		super( owner );
		this.owner = owner;
	}

	public final WeightedContainer addTo( final LayoutGroup holder )
	{
		return ( WeightedContainer )attachTo( holder );
	}
	
	/** Sums both sizes, each capped at 32767. */
	final int combineSizes( final int child, final int remaining )
	{
		// Each size is capped at 32767 first so that a value such as Integer.MAX_VALUE cannot
		// overflow the sum. MAX_VALUE and 10 give 32777.
		return Math.min( child, 32767 ) + Math.min( remaining, 32767 );
	}

	/** Lays the children out along the given axis within the given extent. */
	final void layoutAxis( final int major, final int start, final int extent )
	{
		// Major axis is normal:
		if( extent == super.getPreferredSize( major ) )
		{
			// Expand child using normal configuration:
			int offset = start;
			for( int i = 0, count = children.size(); i < count; i++ )
			{
				LayoutNode child = getChild( i );
				int avail = child.getPreferredSize( major );
				child.setExtent( major, offset, avail );
				offset += avail;
			}
			return;
		}
		else if( children.size() == 1 )
		{
			// Single child: clamp the extent to its minimum and maximum
			final LayoutNode child = getChild( 0 );
			// The maximum wins when the minimum exceeds it.
			final int newSize = Math.min( Math.max(
				extent, child.getMinimumSize( major ) ), child.getMaximumSize( major ) );
			child.setExtent( major, start, newSize );
		}
		else if( children.size() > 1 )
		{
			// The difference from the preferred total. Negative shrinks using room above minimums,
			// and positive grows using room below maximums.
			int havocUsed = extent - super.getPreferredSize( major );
			boolean freeOnly = havocUsed < 0;
			if( freeOnly )
			{
				havocUsed = -havocUsed;
			}
			int childCount = children.size();
			Vector affected = new Vector();
			for( int i = 0, count = children.size(); i < count; i++ )
			{
				final LayoutNode child = getChild( i );
				final int avail;
				if( freeOnly )
				{
					avail = child.getPreferredSize( major ) - child.getMinimumSize( major );
				}
				else
				{
					avail = child.getMaximumSize( major ) - child.getPreferredSize( major );
				}
				// Children with no room are left out and keep their preferred size, since their
				// adjustment stays 0.
				if( avail > 0 )
				{
					// Child is affected by width changes:
					affected.addElement( new SizeAllocation( i, avail ) );
				}
			}
			childCount = affected.size();
			if( childCount > 0 )
			{
				// Split the difference evenly; the last child takes the remainder.
				int childSplit = havocUsed / childCount;
				int leftOver = havocUsed - childSplit * childCount;
				final int[] adjustments = new int[children.size()];
				final int mult = freeOnly ? -1 : 1;
				// Example: growing by 10 over rooms 2, 10, 10 gives a split of 3 with leftover 1.
				// The first child is capped at 2, so the remaining 8 is resplit as 4 and 4.
				for( int priority = 0; priority < childCount; priority++ )
				{
					SizeAllocation assg = ( SizeAllocation )affected.elementAt( priority );
					if( priority + 1 == childCount )
					{
						// Last child;
						childSplit += leftOver;
					}
					// A child never gets more than its room. If the last child is capped, the rest
					// is dropped and the total falls short of extent.
					assg.amount = Math.min( childSplit, assg.amount );
					havocUsed -= assg.amount;
					if( assg.amount != childSplit && priority + 1 < childCount )
					{
						// Split again for next priorities (make sure we have achieved
						// max usage of remaining width!)
						childSplit = havocUsed / ( childCount - priority - 1 );
						leftOver = havocUsed - childSplit * ( childCount - priority - 1 );
					}
					adjustments[assg.index] = mult * assg.amount;
				}
				// Enact changes!
				int offset = start;
				for( int i = 0, count = children.size(); i < count; i++ )
				{
					final LayoutNode child = getChild( i );
					final int newsize = child.getPreferredSize( major ) + adjustments[i];
					child.setExtent( major, offset, newsize );
					offset += newsize;
				}
			}
			else
			{
				// No child has room, so all go to their minimum or maximum, and the total may miss
				// extent.
				int offset = start;
				for( int i = 0, count = children.size(); i < count; i++ )
				{
					final LayoutNode child = getChild( i );
					final int newsize = freeOnly ?
						child.getMinimumSize( major ) : child.getMaximumSize( major );
					child.setExtent( major, offset, newsize );
					offset += newsize;
				}
			}
		}
	}

	final int getAxis()
	{
		return -1;
	}

	/**
	 * Derives the alignment from flagged children at either end.
	 * @see LayoutNode#getAlignment()
	 */
	final int getAlignment()
	{
		if( hasFlag( 2 ) )
		{
			if( !( ( LayoutNode )null ).hasFlag( 2 ) )
			{
				// Look for a flagged child from the start, stopping at a missing child:
				boolean foundZeroWeight = false;
				for( int i = 0, count = children.size(); i < count; i++ )
				{
					final LayoutNode child = getChild( i );
					if( child == null )
					{
						break;
					}
					else if( child.hasFlag( 2 ) )
					{
						foundZeroWeight = true;
						break;
					}
				}
				// Same from the end:
				boolean foundMaxChild = false;
				for( int i = children.size() - 1; i >= 0; i-- )
				{
					final LayoutNode child = getChild( i );
					if( child == null )
					{
						break;
					}
					else if( child.hasFlag( 2 ) )
					{
						foundMaxChild = true;
						break;
					}
				}
				if( foundZeroWeight && !foundMaxChild )
				{
					return 2;
				}
				else if( !foundZeroWeight && foundMaxChild )
				{
					return 1;
				}
				else
				{
					return 4;
				}
			}
			int override = ( ( LayoutNode )null ).getAlignment();
			if( override == 1 )
			{
				for( int i = 0, count = children.size(); i < count; i++ )
				{
					final LayoutNode child = getChild( i );
					if( child == null )
					{
						return 1;
					}
					else if( child.hasFlag( 2 ) )
					{
						return 4;
					}
				}
				return 4;
			}
			else if( override == 2 )
			{
				for( int i = children.size() - 1; i >= 0; i-- )
				{
					final LayoutNode child = getChild( i );
					if( child == null )
					{
						return 2;
					}
					else if( child.hasFlag( 2 ) )
					{
						return 4;
					}
				}
				return 4;
			}
			// Indicate no difference:
			return 4;
		}
		else
		{
			// No override here:
			return 1;
		}
	}

	/**
	 * Links anchors and leaves among the children and hands the pending ones
	 * at the ends back to the caller through the given vectors.
	 */
	final void assignAlignments( final int depth, final Vector horizontal, final Vector vertical,
		final Vector horizontalOverride, final Vector verticalOverride, boolean absolute )
	{
		// Pending anchors waiting for a leaf start as the caller's horizontal items. Pending
		// leaves waiting for an anchor start as its horizontalOverride items.
		Vector containers = LayoutEngine.copy( horizontal );
		Vector override = new Vector( 1 );
		Vector possibleOverrides = LayoutEngine.copy( horizontalOverride );
		
		Vector overrideDecoratees = null;
		int i = 0;
		while( i < children.size() )
		{
			final LayoutNode child = getChild( i );
			if( child instanceof LayoutAnchor )
			{
				// With no anchor pending, this anchor takes the pending leaves. If only skippable
				// children follow, a non-terminal anchor goes up through vertical. Otherwise it
				// becomes the only pending anchor.
				if( containers.size() == 0 )
				{
					// No pending anchors: this one takes the pending overrides.
					LayoutAnchor childtfield = ( LayoutAnchor )child;
					childtfield.addOverrides( possibleOverrides );
					possibleOverrides.removeAllElements();
					i = nextBoundary( i + 1, true );
					if( i == children.size() )
					{
						if( !( child instanceof TerminalAnchor ) )
						{
							vertical.addElement( child );
						}
					}
					else
					{
						// Reset for next containers (respect order)
						containers.removeAllElements();
						containers.addElement( child );
					}
				}
				else
				{
					// With anchors already pending, this anchor is passed over and they stay
					// pending.
					i = nextBoundary( i + 1, true );
				}
			}
			else if( possibleOverrides.size() > 0 && absolute )
			{
				// Insert a placeholder anchor before this child
				final LayoutAnchor tree = new LayoutAnchor( owner, '\0' );
				// i is not advanced, so the next pass handles the placeholder at this index. The
				// placeholder stays in children.
				children.insertElementAt( tree, i );
			}
			else if( child instanceof LayoutLeaf )
			{
				final LayoutLeaf buttonchild = ( LayoutLeaf )child;
				// Disabled leaves are passed over without clearing anything pending.
				if( !buttonchild.isEnabled() )
				{
					i++;
					continue;
				}
				// Link this leaf to every pending anchor
				for( int j = 0; j < containers.size(); j++ )
				{
					final LayoutAnchor textBox = ( LayoutAnchor )containers.elementAt( j );
					textBox.link( buttonchild, depth );
				}
				// Reset containers
				possibleOverrides.removeAllElements();
				containers.removeAllElements();
				i = nextBoundary( i + 1, false );
				// A leaf at the end goes up through verticalOverride. Otherwise it waits for the
				// next anchor.
				if( i == children.size() )
				{
					verticalOverride.addElement( buttonchild );
				}
				else
				{
					possibleOverrides.addElement( buttonchild );
				}
			}
			else if( child instanceof LayoutGroup )
			{
				// Nested group: let it process the pending items itself.
				if( overrideDecoratees == null )
				{
					overrideDecoratees = new Vector( 1 );
				}
				else
				{
					overrideDecoratees.removeAllElements();
				}
				override.removeAllElements();
				final LayoutGroup nested = ( LayoutGroup )child;
				// The nested group's leftovers are routed like a single child: up to the caller at
				// the end, or kept pending for later siblings.
				nested.assignAlignments( depth, containers, override, possibleOverrides,
					overrideDecoratees, absolute );
				possibleOverrides.removeAllElements();
				containers.removeAllElements();
				i = nextBoundary( i + 1, overrideDecoratees.size() == 0 );
				if( i == children.size() )
				{
					LayoutEngine.appendAll( verticalOverride, overrideDecoratees );
					LayoutEngine.appendAll( vertical, override );
				}
				else
				{
					LayoutEngine.appendAll( possibleOverrides, overrideDecoratees );
					LayoutEngine.appendAll( containers, override );
				}
			}
			else
			{
				// Any unknown cases: reset both.
				containers.removeAllElements();
				possibleOverrides.removeAllElements();
				i++;
			}
		}
	}

	/**
	 * Returns the first index from position whose child cannot be skipped in this mode, or
	 * children.size() if there is none.
	 */
	private int nextBoundary( final int position, final boolean horiz )
	{
		int i = position;
		while( i < children.size() )
		{
			final LayoutNode child = ( LayoutNode )children.elementAt( i );
			if( !child.canSkip( horiz ) )
			{
				break;
			}
			i++;
		}
		return i;
	}
}
