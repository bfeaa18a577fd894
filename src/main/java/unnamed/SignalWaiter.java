/*
 * A Runnable that loops until setDone(true), waiting on the Monitor lock in 50 ms slices. setDone
 * notifies the lock so the loop rechecks done without waiting out the slice.
 */
package unnamed;

final class SignalWaiter implements Runnable {

	private boolean done;
	private MainMidlet owner;

	SignalWaiter(MainMidlet owner) {
		this.owner = owner;
	}

	public final void run() {
		while (!this.done) {
			synchronized (Monitor.getLock()) {
				try {
					Monitor.getLock().wait(50L);
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	public final void setDone(boolean done) {
		this.done = done;
		synchronized (Monitor.getLock()) {
			Monitor.getLock().notify();
		}
	}
}
