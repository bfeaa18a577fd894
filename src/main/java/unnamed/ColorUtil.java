/*
 * Packs two int values into one int with shifts and bitwise OR.
 */
package unnamed;

public final class ColorUtil
{

	public static int packColor(int c1, int c2)
	{
		int fc = 0;
		fc = fc | (c1 << 16);
		fc = fc | (c2 << 8);
		fc = fc | c2;
		return fc;

	}

}
