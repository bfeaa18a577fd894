/*
 * Command fixed at id 602, whatever id is passed, whose action calls resumeSelected on the
 * controller's transfersView.
 */
package unnamed;

final class ResumeCommand extends ScreenCommand
{
    private MainController app;
    
    ResumeCommand(final MainController app, final String s, final int id) {
        super(s, 602);
        this.app = app;
    }
    
    public void onAction(final Event event) {
        this.app.transfersView.resumeSelected();
    }
}
