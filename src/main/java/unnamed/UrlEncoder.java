package unnamed;

public final class UrlEncoder
{

	/**
	 * Each char becomes '%' plus lowercase hex, two digits at least, so 'A' gives "%41" and '\n'
	 * "%0a"; chars above 255 give three or four. Chars 1488-1514 map to 224-250 under
	 * ISO-8859-8. "unicode" matches in any case; other encodings return null.
	 */
	public static String encode(String s, String encoding)
	{
		StringBuffer url = new StringBuffer();

		if (encoding.equals("ISO-8859-8"))
		{	
			char[] ch = s.toCharArray();	// convert string to a char-array 
			for (int i = 0; i < ch.length; i++) {	// char-by-char copy to output string, with %xx from ISO-8859-8
				if (ch[i] >= 1488 && ch[i] <= 1514) {	// then, must be a HEB char
					url.append(new StringBuffer("%").append(
						Integer.toHexString(ch[i] - 1488 + 224)).toString());
				} else {	// then, probably an english letter
					url.append(new StringBuffer(ch[i] < 16 ? "%0" : "%").append(Integer.toHexString(ch[i])).toString());
				}
			}
			return url.toString();
		}
		if (encoding.toLowerCase().equals("unicode")) 
		{
			char[] ch = s.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				url.append(new StringBuffer(ch[i] < 16 ? "%0" : "%").append(Integer.toHexString(ch[i])).toString());
			}
			return url.toString();
		}
		
		return null;
	}
}
