package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileTreeLoader {

    /**
     * Null until loadRoots runs; each call replaces the array.
     */
    private FileNode[] roots;
    private DataListener listener;
    private Hashtable entries;

    public FileTreeLoader() {
        this.roots = null;
        this.listener = null;
        this.entries = new Hashtable();
    }

    public final void setListener(DataListener listener) {
        this.listener = listener;
    }

    public final void loadRoots(String[] fsRoots) {
        // An empty input array still reaches the completion callback.
        this.roots = new FileNode[fsRoots.length];
        for (int i = 0; i < this.roots.length; i++) {
            this.roots[i] = new FileNode();
            this.roots[i].info = new FileEntry(fsRoots[i], fsRoots[i], true, 0L);
            this.entries.put(new StringBuffer().append("file:///").append(this.roots[i].info.path).toString(), this.roots[i]);
            this.roots[i].parent = null;
            try {
                // keeps the IOException handler legal for the compiler
                if (false) {
                    throw (IOException) null;
                }
                scanEntry(this.roots[i]);
            } catch (IOException e) {
                Log.log(e);
                e.printStackTrace();
            }
        }
        // Fires once after all roots, even if some scans failed.
        if (this.listener != null) {
            this.listener.onScanComplete();
        }
    }

    public final FileNode[] getRoots() {
        return this.roots;
    }

    /**
     * Depth-first recursive scan that reports progress before opening each node, and takes each
     * entry's modification time and size. Any failure is logged and ends that subtree, leaving its
     * children null.
     */
    private void scanEntry(FileNode dir) {
        // Called for every node, including ones that fail to open.
        if (this.listener != null) {
            this.listener.onScanProgress();
        }
        Log.log(new StringBuffer().append("file:///").append(dir.info.path).toString());
        FileConnection conn = null;
        try {
            conn = (FileConnection) Connector.open(new StringBuffer().append("file:///").append(dir.info.path).toString());
            // Replaces the true given to roots, so a root that is a plain file is marked as one.
            dir.info.isDirectory = conn.isDirectory();
            conn.canRead();
            conn.canWrite();
            dir.info.lastModified = conn.lastModified();
            if (dir.info.isDirectory) {
                // false leaves subdirectory contents out of the size.
                dir.info.size = conn.directorySize(false);
            } else {
                dir.info.size = conn.fileSize();
            }
            if (dir.info.isDirectory) {
                Enumeration e = conn.list();
                Vector vector = new Vector();
                while (e.hasMoreElements()) {
                    vector.addElement(e.nextElement());
                }
                conn.close();
                // An empty directory keeps children null, the same as a file or a failed open.
                if (vector.size() > 0) {
                    dir.children = new FileNode[vector.size()];
                    for (int i = 0; i < dir.children.length; i++) {
                        dir.children[i] = new FileNode();
                        dir.children[i].info = new FileEntry();
                        dir.children[i].info.name = (String) vector.elementAt(i);
                        // Parent "E:/music/" plus "a.mp3" gives "E:/music/a.mp3".
                        dir.children[i].info.path = new StringBuffer().append(dir.info.path).append((String) vector.elementAt(i)).toString();
                        this.entries.put(new StringBuffer().append("file:///").append(dir.children[i].info.path).toString(), dir.children[i]);
                        dir.children[i].parent = dir;
                        // Child i is fully scanned before child i+1 is created. A failure inside
                        // it is caught in its own call, so its siblings still load.
                        scanEntry(dir.children[i]);
                    }
                }
            }
        } catch (Exception e2) {
            Log.log(e2);
        } finally {
            // A plain file, or a failure before the directory's own close, still lets go of it.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e3) {
            }
        }
    }
}
