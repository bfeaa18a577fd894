/*
 * A screen command bound to one T9TextField that marks every event consumed. Id 1 stamps the
 * activity time, clears the held and repeat states, then deletes a character; id 2 commits pending
 * input.
 */
package unnamed;

final class T9FieldCommand extends ScreenCommand
{
	private T9TextField timer;
	
	T9FieldCommand(T9TextField timer, String strid, int type)
	{
		super(strid, type);
		this.timer = timer;
	}

	public final void onAction(Event e)
	{
		e.markConsumed();
		switch(getId())
		{
		default:
			break;

		case 1:
			T9TextField.setLastActivity(timer, System.currentTimeMillis());
			T9TextField.clearHeld(timer, false);
			T9TextField.clearRepeat(timer, false);
			timer.deleteChar();
			return;

		case 2:
			e.markConsumed();
			timer.commitPending();
			break;
		}
	}
}
