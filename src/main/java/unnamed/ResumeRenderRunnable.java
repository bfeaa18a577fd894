package unnamed;

/**
 * Runs MainController.resumeRender on the UI thread, when a reply is in.
 */
final class ResumeRenderRunnable implements Runnable {
    private MainController owner;

    ResumeRenderRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.resumeRender();
    }
}
