package unnamed;

final class BackCommand extends Command2
{
	/**
	 * The screen that was current when the file finished loading.
	 */
	private final CommandList	target;

	BackCommand( FileOpenThread worker, final String name, final CommandList target )
	{
		super( name );
		this.target = target;
	}

	public final void execute( final Event event )
	{
		target.goBack();
	}
}
