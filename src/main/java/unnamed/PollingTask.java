package unnamed;

/**
 * Runs a transition from the screen shown before to the one shown now; the new screen paints it
 * in its place until it ends.
 */
final class PollingTask implements Animatable {
	/**
	 * Setup happens once, on the first tick.
	 */
	private boolean started;
	private final TransitionBase transition;
	private final Screen source;
	private final Screen dest;

	PollingTask(TransitionBase transition, Screen source, Screen dest) {
		this.transition = transition;
		this.source = source;
		this.dest = dest;
	}

	public final boolean animate() {
		boolean running;

		if (!(started)) { // not started yet
			this.transition.setComponents(this.source, this.dest);
			this.transition.layout();

			started = true;
		}

		if (!(running = this.transition.animate())) { // done
			cleanup();
		}

		return running;
	}

	public final void cleanup() {
		this.transition.reset();
	}

	public final void paint(Graphics2 g) {
		this.transition.paint(g);
	}
}
