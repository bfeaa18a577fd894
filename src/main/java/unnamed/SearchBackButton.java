package unnamed;

final class SearchBackButton extends Button {

	SearchBackButton(SearchResultsScreen screen, Bitmap thumb) {
		super(thumb);
	}

	// the image shrunk to 80 percent of its size
	public final Bitmap getScaledIcon() {
		Bitmap G = getIcon();

		// The int cast truncates, so a 101-pixel width becomes 80, not 81.
		return G.scale((int) (G.getWidth() * 0.8),
				(int) (G.getHeight() * 0.8));
	}

}
