package unnamed;

import java.util.Hashtable;

public final class MimeTypes
{
	/**
	 * Extension to boxed handler type. "url" is preset to 2.
	 */
	private static Hashtable	types = new Hashtable();

	static
	{
		types.put( "url", new Integer( 2 ) );
	}

	/**
	 * Map a specific file extension to a handler type. 
	 * @param extension Normal, the filename extension
	 * @param type The handler type.
	 */
	public static void register(String extension, int type)
	{
		types.put(extension, new Integer(type));
	}
	
	/**
	 * Determine the type of handler syntax to use for a specific file
	 * extension.
	 * @param extension Normal, the filename extension
	 * @return The handler type, 4 when the extension is not registered.
	 */
	public static int lookup(String extension)
	{
		// Only the lookup lowercases, so extensions must be registered in lowercase to be found. A
		// null extension throws NullPointerException.
		Integer type = (Integer)types.get(extension.toLowerCase());
		if (type == null)
			return 4;
		else
			return type.intValue();
	}
}
