package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.FileShareMidlet2;
import com.cyravio.fileshare.SearchResult;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * The app's folders on the memory card, the timer the downloads share, the movie mode, and the
 * search and Popular requests.
 */
public final class Downloads {
    /**
     * Storage root of the memory card without "file:///", e.g. "E:/"; the space check opens it.
     */
    public static String rootDir;

    /**
     * Finished downloads, shown by "My downloads": "file:///" + rootDir + "FileShare/".
     */
    public static String saveRoot;

    /**
     * Parts of the running downloads: "file:///" + rootDir + "FileShareTemp/".
     */
    public static String downloadDir;

    /**
     * The lines of the configuration's [allowdDirectories] section.
     */
    public static String[] allowedDirectories;

    /**
     * True for "Fully Download Movies", false for "Stream Movies"; sent as dlmovie=.
     */
    public static boolean downloadMovie;

    private static Hashtable selected = new Hashtable();
    private static Downloads instance = null;
    private Timer timer = new Timer();

    private Downloads() {
    }

    public static synchronized Downloads getInstance() {
        if (instance == null)
            instance = new Downloads();
        return instance;
    }

    /**
     * Takes the first storage root that is not the phone memory (C:), makes the app's folders on
     * it and reads the movie mode. Throws when there is no such root or a folder cannot be made.
     */
    public final void initialize() throws IOException {
        Enumeration roots = FileSystemRegistry.listRoots();
        while (rootDir == null && roots.hasMoreElements()) {
            String root = (String) roots.nextElement();
            if (!root.toLowerCase().startsWith("c:"))
                rootDir = root;
        }
        if (rootDir == null)
            throw new IOException("No memory card");
        saveRoot = makeFolder("file:///" + rootDir + "FileShare/");
        downloadDir = makeFolder("file:///" + rootDir + "FileShareTemp/");
        downloadMovie = SettingsStore.getInstance().getString("MOVIE_STREAM_OPT_NEW", "1").equals("0");
    }

    private static String makeFolder(String url) throws IOException {
        FileConnection folder = (FileConnection) Connector.open(url);
        try {
            if (!folder.exists())
                folder.mkdir();
        } finally {
            folder.close();
        }
        return url;
    }

    public final Timer getTimer() {
        return timer;
    }

    // The file entries checked in the file browser.
    public static Hashtable getSelected() {
        return selected;
    }

    public static void add(SearchResult info) {
        DownloadManager.getInstance().addDownload(DownloadEntry.fromShared(info));
    }

    /**
     * Sends query ("?f=1" search, "?f=11" Popular) with the text, the first result wanted, the
     * filter (0 all, 1 only new), the category flags (Images, Music, Movies, TV Shows) and the
     * network flags (BitTorrent, Mobile). The parsed page goes to listener.onEntriesLoaded, a
     * failure to listener.onRefresh.
     */
    public final void search(String query, String text, boolean[] optionFlags, boolean[] networkFlags,
                             int start, int filter, DirectoryListener listener) {
        StringBuffer url = new StringBuffer(FileShareMidlet2.serverUrl).append(query)
                .append("&text=").append(UrlEncoder.encode(text, "unicode"))
                .append("&start=").append(start).append("&filter=").append(filter);
        for (int i = 0; i < optionFlags.length; i++) {
            url.append("&opt").append(i + 1).append("=").append(optionFlags[i]);
        }
        for (int i = 0; i < networkFlags.length; i++) {
            url.append("&network").append(i + 1).append("=").append(networkFlags[i]);
        }
        url.append("&searchEngine=").append(FileShareMidlet2.counter);
        RequestQueue.getInstance().enqueue(url.toString(), null,
                new SearchResponseListener(text, optionFlags, networkFlags, listener));
    }
}
