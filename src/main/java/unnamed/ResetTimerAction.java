package unnamed;

final class ResetTimerAction extends Command2
{
	private T9TextField timer;
	
	ResetTimerAction(T9TextField timer, String strid, int type)
	{
		super(strid, type);
		this.timer = timer;
	}

	/**
	 * The event is always consumed. Type 1 resets typing state and deletes one char, type 2
	 * commits pending input, and other types do nothing.
	 */
	public final void actionPerformed(Event e)
	{
		e.markConsumed();
		switch(getType())
		{
		default:
			break;

		case 1:
			timer.lastActivity = System.currentTimeMillis();
			timer.pendingChar = false;
			timer.repeating = false;
			timer.deleteChar();
			return;

		case 2:
			e.markConsumed();
			timer.commitPending();
			break;
		}
	}
}
