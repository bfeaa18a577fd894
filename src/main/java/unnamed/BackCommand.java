/*
 * Command that calls goBack on the screen given at construction; the worker argument is not kept.
 */
package unnamed;

final class BackCommand extends ScreenCommand
{
	private final Screen	target;

	BackCommand( FileOpenThread worker, final String name, final Screen target )
	{
		super( name );
		this.target = target;
	}

	public final void onAction( final Event event )
	{
		target.goBack();
	}
}
