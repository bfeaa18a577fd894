package unnamed;

/**
 * Utilizado para notificar que uma determinada entrada terminou o download.
 * Quando eh chamada a classe apenas avisa ao usuario que o download da fulana
 * terminou.
 */
final class DownloadFinishedNotifier implements Runnable {
    private final DownloadEntry entry;

    /**
     * objectRef is not kept. Only the entry is used.
     */
    DownloadFinishedNotifier(FileMoveThread objectRef, DownloadEntry entry) {
        this.entry = entry;
    }

    /**
     * Posted with runLater when the download finishes off the event thread. It shows a 6000 ms
     * alert with a slide transition.
     */
    public void run() {
        AlertDialog.show("Info", new StringBuffer("The download of ").append(this.entry.title).append(" has been finished.\nCheck my downloads in the menu").toString(), null, null, 4, null, 6000L, SlideTransition.createLinear(1,
                                                                                             true, 1000));
    }
}
