package unnamed;

/**
 * Posted to the UI thread to start a thread there, after the tasks posted before it have run.
 */
final class ThreadStartTask implements Runnable {
    private final Thread thread;

    ThreadStartTask(Thread thread) {
        this.thread = thread;
    }

    public final void run() {
        thread.start();
    }
}
