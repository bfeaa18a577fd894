package unnamed;

/**
 * Hears the progress of a file-system scan.
 */
public interface DataListener {

    void onScanProgress();

    void onScanComplete();
}
