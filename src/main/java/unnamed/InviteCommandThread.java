/*
 * A thread whose run method calls showInvite on the controller.
 */
package unnamed;

final class InviteCommandThread extends Thread{
    
    private MainController app;

    InviteCommandThread(final MainController app) {
        this.app = app;
    }
    
    public final void run(){
        this.app.showInvite();
    }
}
