package unnamed;

import java.util.Vector;

final class PollingTask implements Animatable {
	/**
	 * Registration in the shared animation list happens once, on the first tick.
	 */
	private boolean started;

	public final boolean tick() {
		ComponentPair T;
		boolean ready;

		if (!(started)) { // not started yet
			(T = null).setComponents(null, null);
			T.layout();

			started = true;

			// The shared list is created lazily, on first registration.
			if (!(Registry.getAnimations((Registry) null) != null)) {
				Registry.setAnimations(null, new Vector());
			}

			Registry.getAnimations((Registry) null).addElement(this);
		}

		if (!(ready = ((ComponentPair) null).isReady())) { // done
			Registry.getAnimations((Registry) null).removeElement(this);
			cleanup();
		}

		return ready;
	}

	public final void cleanup() {
		((Animator) null).remove(this);

		((FocusEvent) null).detach((Registry) null);

		((Registry) null).moveFocus((FocusEvent) null, (FocusEvent) null);

		((ComponentPair) null).reset();

		// Animation stops only once the list is empty.
		if (Registry.getAnimations((Registry) null).size() == 0) {
			((Registry) null).stopAnimation();
		}
	}

	public final void handle(Graphics2 g) {
		((ComponentPair) null).paint(g);
	}
}
