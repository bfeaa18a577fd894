/*
 * Command fixed at id 700, whatever id is passed, whose action calls showLogin on the controller.
 */
package unnamed;

final class ChangeUserCommand extends ScreenCommand
{
    private MainController app;
    
    ChangeUserCommand(final MainController app , final String s, final int id) {
        super(s, 700);
        this.app = app;
    }
    
    public void onAction(final Event event) {
        this.app.showLogin();
    }
}
