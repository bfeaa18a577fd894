/*
 * Runnable that shows the dialog using the owner's size at run time: half its height and a quarter
 * of its width, each followed by 20.
 */
package unnamed;

/** An asynchronous centering notification. */
final class CenterRunnable implements Runnable
{
	private DialogPoller	context;
	private final AlertDialog		view;

	CenterRunnable( DialogPoller dialogManager, final AlertDialog view )
	{
		this.context = dialogManager;
		this.view = view;
	}

	public final void run()
	{
		view.show( context.owner.getHeight() / 2, 20,
			context.owner.getWidth() / 4, 20, true, true );
	}
}
