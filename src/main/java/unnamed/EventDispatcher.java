package unnamed;

import java.util.Vector;

/**
 * An <tt>EventDispatcher</tt> delivers events to registered listeners,
 * on the event thread when the caller is not already on it.
 * 
 * @see #addListener(Object)
 * @see #removeListener(Object)
 */
public final class EventDispatcher
{
	/**
	 * Created on the first add; null and empty both mean no listeners. One Vector holds every
	 * kind, and each fire method casts every entry to its own interface, so mixing kinds throws
	 * ClassCastException when fired.
	 */
	private Vector	listeners;
	
	/**
	 * Add a listener to the specified class.
	 * @param listener The listener object, normally a subclass of
	 *        one of the listener interfaces, but not necissarily.
	 */
	public final synchronized void addListener( final Object listener )
	{
		// Duplicates are kept, so a listener added twice is notified twice.
		if( listeners == null )
		{
			listeners = new Vector();
		}
		listeners.addElement( listener );
	}
	
	/**
	 * Remove a listener from the specified class. Do nothing if the
	 * listener did not previously exist.
	 * @param listener The listener object that was previously registered
	 *        with {@link #addListener(Object)}.
	 */
	public final synchronized void removeListener( final Object listener )
	{
		if( listeners != null )
		{
			// Vector.removeElement drops only the first match, so one call undoes one add.
			listeners.removeElement( listener );
		}
	}

	/**
	 * Dispatch a selection event to all listeners interested in receiving
	 * these events.
	 * @param selected Selected node.
	 * @param old Previously selected.
	 */
	public final void fireSelectionChanged( final int selected, final int old )
	{
		if( listeners == null || listeners.size() == 0 )
		{
			// Short-circuit, save the copy cost if no listeners supplied.
			return;
		}
		SelectionListener[] lcopy;
		// Copying under the lock means adds or removes during delivery don't change who gets this
		// event.
		synchronized( this )
		{
			lcopy = new SelectionListener[listeners.size()];
			for( int i = 0; i < lcopy.length; i++ )
			{
				lcopy[i] = ( SelectionListener )listeners.elementAt( i );
			}
		}
		// On the event thread listeners run before this returns. Otherwise delivery is queued with
		// invokeLater and may run after it returns.
		if( AppContext.getInstance().isUiThread() )
		{
			deliverSelection( lcopy, old, selected );
		}
		else
		{
			// Each deferred delivery gets its own copy and arguments. Stored old first, matching
			// deliverSelection, which is the reverse of this method's parameter order.
			AppContext.getInstance().callSerially( new ActionDispatcher( this, lcopy, new int[]{old, selected} ) );
		}
	}
	
	/**
	 * Fire a new style change of the style supplied for the client
	 * defined style name.
	 * @param style Normal, the style object.
	 * @param stylename Normal, the client defined style name.
	 */
	public final void fireStyleChanged( final String stylename, final Style style )
	{
		if( listeners == null || listeners.size() == 0 )
		{
			// Short-circuit, save the copy cost if no listeners supplied.
			return;
		}
		StyleListener[] lcopy;
		synchronized( this )
		{
			lcopy = new StyleListener[listeners.size()];
			for( int i = 0; i < lcopy.length; i++ )
			{
				lcopy[i] = ( StyleListener )listeners.elementAt( i );
			}
		}
		if( AppContext.getInstance().isUiThread() )
		{
			deliverStyle( lcopy, stylename, style );
		}
		else
		{
			// Unlike the other fire methods this uses invokeAndWait, so an off-thread caller
			// blocks until listeners have run.
			AppContext.getInstance().invokeAndWait( new ActionDispatcher( this, lcopy, new Object[]{stylename, style} ) );
		}
	}
	
	/**
	 * Invoke method used to deliver actual events to listeners, in the
	 * event threading context.
	 * @param clients Non-null clients collection.
	 * @param old Previously selected.
	 * @param next Selected node.
	 */
	private static void deliverSelection( final SelectionListener[] clients, final int old, final int next )
	{
		for( int i = 0; i < clients.length; i++ )
		{
			clients[i].selectionChanged( old, next );
		}
	}
	
	/**
	 * Invoke method used to deliver actual events to listeners, in the
	 * event threading context.
	 * @param clients Non-null clients collection.
	 * @param stylename The client defined style name.
	 * @param style The style object.
	 */
	private static void deliverStyle( final StyleListener[] clients, final String stylename, final Style style )
	{
		for( int i = 0; i < clients.length; i++ )
		{
			clients[i].styleChanged( stylename, style );
		}
	}
	
	/**
	 * Invoke method used to deliver actual events to listeners, in the
	 * event threading context. Only the new index is passed on.
	 * @param clients Non-null clients collection.
	 * @param old Old index.
	 * @param next New index.
	 */
	private static void deliverIndex( final IndexListener[] clients, final int old, final int next )
	{
		for( int i = 0; i < clients.length; i++ )
		{
			clients[i].indexChanged( next );
		}
	}
	
	/**
	 * Dispatch an action event to all listeners interested in receiving
	 * these events.
	 * @param event Event object.
	 */
	public final void fireActionPerformed( final Event event )
	{
		if( listeners == null || listeners.size() == 0 )
		{
			// Short-circuit, save the copy cost if no listeners supplied.
			return;
		}
		ActionListener[] lcopy;
		synchronized( this )
		{
			lcopy = new ActionListener[listeners.size()];
			for( int i = 0; i < lcopy.length; i++ )
			{
				lcopy[i] = ( ActionListener )listeners.elementAt( i );
			}
		}
		if( AppContext.getInstance().isUiThread() )
		{
			deliverAction( lcopy, event );
		}
		else
		{
			AppContext.getInstance().callSerially( new ActionDispatcher( this, lcopy, event ) );
		}
	}

	/**
	 * Dispatch an index change to all listeners interested in receiving
	 * these events.
	 * @param oldIndex Old index.
	 * @param newIndex New index.
	 */
	public final void fireIndexChanged( final int oldIndex, final int newIndex )
	{
		if( listeners == null || listeners.size() == 0 )
		{
			// Short-circuit, save the copy cost if no listeners supplied.
			return;
		}
		IndexListener[] lcopy;
		synchronized( this )
		{
			lcopy = new IndexListener[listeners.size()];
			for( int i = 0; i < lcopy.length; i++ )
			{
				lcopy[i] = ( IndexListener )listeners.elementAt( i );
			}
		}
		if( AppContext.getInstance().isUiThread() )
		{
			deliverIndex( lcopy, oldIndex, newIndex );
		}
		else
		{
			AppContext.getInstance().callSerially( new ActionDispatcher( this, lcopy, new int[]{oldIndex, newIndex} ) );
		}
	}

	/**
	 * Invoke method used to deliver actual events to listeners, in the
	 * event threading context.
	 * @param clients Non-null clients collection.
	 * @param event Event, required.
	 */
	private static void deliverAction( final ActionListener[] clients, final Event event )
	{
		for( int i = 0; i < clients.length; i++ )
		{
			clients[i].onAction( event );
		}
	}


	/**
	 * Dispatch client visibility event type to any listeners.
	 * @param component The component that visibility applies to.
	 * @see ComponentEventListener#componentShown(Component)
	 * @see ComponentEventListener#componentHidden(Component)
	 */
	public final void fireComponentEvent( final Component component )
	{
		if( listeners == null || listeners.size() == 0 )
		{
			// Short-circuit, save the copy cost if no listeners supplied.
			return;
		}
		ComponentEventListener[] lcopy;
		synchronized( this )
		{
			lcopy = new ComponentEventListener[listeners.size()];
			for( int i = 0; i < lcopy.length; i++ )
			{
				lcopy[i] = ( ComponentEventListener )listeners.elementAt( i );
			}
		}
		if( AppContext.getInstance().isUiThread() )
		{
			// Safe to notify listeners
			deliverComponent( lcopy, component );
		}
		else
		{
			AppContext.getInstance().callSerially( new ActionDispatcher( this, lcopy, component ) );
		}
	}
	
	/**
	 * Delegate for notifying {@link ComponentEventListener}s of component
	 * shown or hidden events.
	 * @param clients The client component event listeners.
	 * @param component The component whose visibility changed.
	 * @see ComponentEventListener#componentShown(Component)
	 * @see ComponentEventListener#componentHidden(Component)
	 */
	private static void deliverComponent( final ComponentEventListener[] clients,
		final Component component )
	{
		// Visibility is read at delivery, so a queued event reports the state when it runs, not
		// when it was fired. One event never reaches both callbacks.
		if( component.isShowing() )
		{
			for( int i = 0; i < clients.length; i++ )
			{
				clients[i].componentShown( component );
			}
		}
		else
		{
			for( int i = 0; i < clients.length; i++ )
			{
				clients[i].componentHidden( component );
			}
		}
	}

	/**
	 * Package-level hooks for the notifier: hand its copy and arguments to the matching private
	 * deliver method.
	 */
	static void dispatchAction( final EventDispatcher dispatcher,
		final ActionListener[] snapshot, final Event pending )
	{
		deliverAction( snapshot, pending );
	}

	static void dispatchComponent( final EventDispatcher dispatcher,
		final ComponentEventListener[] snapshot, final Component pending )
	{
		deliverComponent( snapshot, pending );
	}

	static void dispatchSelection( final EventDispatcher dispatcher,
		final SelectionListener[] snapshot, final int old, final int next )
	{
		deliverSelection( snapshot, old, next );
	}

	static void dispatchIndex( final EventDispatcher dispatcher,
		final IndexListener[] snapshot, final int old, final int next )
	{
		deliverIndex( snapshot, old, next );
	}

	static void dispatchStyle( final EventDispatcher dispatcher,
		final StyleListener[] snapshot, final String stylename, final Style style )
	{
		deliverStyle( snapshot, stylename, style );
	}
}
