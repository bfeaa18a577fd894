package unnamed;

final class ConfirmDialogTask implements Runnable {
    private TorrentDetailsHandler owner;
    private final Panel content;
    
    ConfirmDialogTask(TorrentDetailsHandler torrentDetailsHandler, Panel content) {
        this.owner = torrentDetailsHandler;
        this.content = content;
    }
    
    /**
     * Posted form of the UI-thread confirm. Close is enabled only while showing, then the result
     * list reloads and the earlier close setting is restored.
     */
    @Override
    public final void run() {
        final boolean closeEnabled = AlertDialog.isCloseEnabled();
        AlertDialog.setCloseEnabled(true);
        AlertDialog.show("Confirm", this.content, null, 2, null, 0L,
                        SlideTransition.createLinear(1, true, 1000));
        SearchResultsScreen.getResultList(this.owner.owner).refresh();
        AlertDialog.setCloseEnabled(closeEnabled);
    }
}
