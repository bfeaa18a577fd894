package unnamed;

/**
 * Calls showInvite on this new thread, not on the caller's thread.
 */
final class BackgroundTaskThread2 extends Thread{
    
    private MainController app;

    BackgroundTaskThread2(final MainController arg0) {
        this.app = arg0;
    }
    
    public final void run(){
        this.app.showInvite();
    }
}
