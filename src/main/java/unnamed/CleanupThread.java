/*
 * Named thread whose run asks the AppContext singleton to clean up.
 */
package unnamed;

final class CleanupThread extends Thread {
    CleanupThread(String name) {
        super(name);
    }

    public final void run() {
        AppContext.getInstance().cleanup();
    }
}
