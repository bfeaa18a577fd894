package unnamed;

/**
 * Default cancel behaviour that cancels the current dialog box on the
 * user selection.
 */
final class CancelCommand extends ScreenCommand
{
	private final AlertDialog	view;

	CancelCommand( DialogPoller dialogManager, final String label, final AlertDialog view )
	{
		super( label );
		this.view = view;
	}

	/**
	 * Delegates to the dialog's own goBack rather than closing it.
	 */
	public final void onAction( final Event event )
	{
		view.goBack();
	}
}
