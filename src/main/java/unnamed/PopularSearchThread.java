/*
 * A thread that starts a Downloads search where only the property at its index is true among four;
 * an index outside 0 to 3 leaves all four false. Results go to a FileShareCallback.
 */
package unnamed;

final class PopularSearchThread extends Thread {

	private final int index;

	PopularSearchThread(MainController owner, int index) {
		this.index = index;
	}

	public final void run() {

		final boolean[] properties = new boolean[4];

		final boolean[] selection = new boolean[2];
		selection[0] = true;
		final boolean[] visibility = selection;

		for (int i = 0; i < properties.length; i++) {
			properties[i] = i == index;
		}

		Downloads.getInstance().search("?f=11", "", properties, visibility, 0, 0, new FileShareCallback(this));
	}
}
