package unnamed;

/**
 * Basic event object for event-driven programming. 
 */
public final class Event {
	/**
	 * Stays -1 unless the two-argument constructor supplies a code.
	 */
	private int code = -1;
	private Object value;
	/**
	 * One-way flag; nothing here clears it once set.
	 */
	private boolean consumed;

	public Event(Object value) {
		this.value = value;
	}
	
	public Event(Object value, int code) {
		this.value = value;
		this.code = code;
	}
	
	public final Object getValue() {
		return value;
	}
	
	public final int getCode() {
		return code;
	}
	
	/**
	 * Returns the value if it is a command, otherwise null.
	 */
	public final ScreenCommand getCommand() {
		return (value instanceof ScreenCommand ? (ScreenCommand) value : null);
	}
	
	public final void markConsumed() {
		consumed = true;
	}
	
	public final boolean isConsumed() {
		return consumed;
	}
}
