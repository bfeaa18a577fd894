package unnamed;

final class PauseCommand extends ScreenCommand
{
    private MainController app;
    
    /**
     * The id argument is ignored; always id 601. Pauses the selected download.
     */
    PauseCommand(final MainController app , final String s, final int id) {
        super(s, 601);
        this.app = app;
    }
    
    public void onAction(final Event event) {
        this.app.transfersView.pauseSelected();
    }
}
