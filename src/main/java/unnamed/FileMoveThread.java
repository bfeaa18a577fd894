/*
 * Moves the files of a finished download into the save folder, then retires the entry. Each source
 * is copied under Downloads.saveRoot, into a fresh folder when the entry is a folder, and is
 * deleted only after a full copy. Afterwards the old folder under Downloads.downloadDir is
 * deleted, the entry leaves the owner's queue and handler table, the notifier is disposed, the
 * downloads are saved and an error or finished alert is shown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Thread que move os arquivos baixados para a pasta de destino.
 */
final class FileMoveThread extends Thread {
    private final DownloadEntry entry;
    private final AlertDialog notifier;
    private DownloadManager owner;

    FileMoveThread(DownloadManager owner, DownloadEntry entry,
        AlertDialog notifier) {
        this.owner = owner;
        this.entry = entry;
        this.notifier = notifier;
    }

    public void run() {
        // Keeps the folder's name from the download, because the cleanup after the loop opens that
        // folder under downloadDir once folderName has been replaced.
        String oldName = "";
        if (this.entry.isFolder) {
            oldName = this.entry.folderName;
            // Gets a unique path in the save root and keeps only its last segment, so a result
            // ending in "/Album" leaves folderName as "Album".
            this.entry.folderName = DownloadManager.createUniqueFile(Downloads.saveRoot + entry.folderName, true);
            this.entry.folderName = this.entry.folderName.substring(this.entry.folderName.lastIndexOf('/') + 1);
        }

        // Set by any file whose copy throws; it picks the error alert at the end but doesn't stop
        // the remaining files.
        boolean failed = false;
        for (int index = 0; index < entry.fileCount; ++index) {
            FileConnection sourceFile = null;
            Connection destFile = null;
            OutputStream os = null;
            InputStream is = null;

            try {
                sourceFile = (FileConnection) Connector.open(entry.sourceUrls[index]);
                // Target is the save root, the folder name plus a slash for folders, and the
                // source's last segment: .../song.mp3 in folder Album gives saveRoot +
                // "Album/song.mp3", made unique by createUniqueFile.
                String file = DownloadManager.createUniqueFile(Downloads.saveRoot +
                                entry.folderName + (entry.isFolder ? "/" : "") +
                                entry.sourceUrls[index].substring(
                                entry.sourceUrls[index].lastIndexOf('/') + 1),
                                false);

                // cria o arquivo
                FileConnection fileConn = (FileConnection) Connector.open(file);
                // Held before the streams open so the finally block closes the connection even if
                // openOutputStream throws.
                destFile = fileConn;
                os = fileConn.openOutputStream();
                is = sourceFile.openInputStream();

                byte[] data = new byte[DownloadEntry.BUFFER_SIZE];
                int total = 0;
                int read;

                // Copies in chunks of BUFFER_SIZE bytes. Any exception skips to the next file,
                // leaves that source in place and makes the user get an error, not "finished".
                while ((read = is.read(data)) != -1) {
                    os.write(data, 0, read);
                }

                os.close();
                is.close();
                // Reached only when both streams closed without error, so a source is removed only
                // once its copy is complete.
                sourceFile.delete();
            }
            catch (Exception e) {
                failed = true;
                Log.log(e);
            }
            finally { // this is important! need to close them
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ex) {
                }
                // A separate try, so a failing stream close can't keep the connections from being
                // closed.
                try {
                    if (sourceFile != null) {
                        sourceFile.close();
                    }
                    if (destFile != null) {
                        destFile.close();
                    }
                } catch (Exception ex) {
                }
            }
        }

        if (this.entry.isFolder) {
            FileConnection fc = null;
            try {
                System.out.println(Downloads.downloadDir +oldName);
                // The trailing slash opens the folder as a directory; a failure here is only
                // logged and doesn't mark the move as failed.
                fc = (FileConnection) Connector.open(Downloads.downloadDir +oldName + "/");
                fc.delete();
            }
            catch (IOException ex) {
                Log.log(ex);
            }
            finally {
                try {
                    if (fc != null) {
                        fc.close();
                    }
                } catch (IOException ex) {
                }
            }
        }

        // remove do modelo
        for (int i = 0; i < this.owner.getQueue().size(); ++i) {
            // Matches by identity, so only this entry object is removed, together with its
            // handler.
            if (this.owner.getQueue().get(i) == this.entry) {
                this.owner.getQueue().remove(i);
                DownloadManager.handlersOf(this.owner).remove(this.entry);
            }
        }

        // atualiza as entradas
        this.notifier.dispose();
        this.owner.saveDownloads();

        // A failed move is told at once, as the download's own errors are. Otherwise the alert is
        // shown directly only on the event thread, and else posted through runLater.
        if (failed) {
            AlertDialog.show("Error", new StringBuffer("An error occurred while trying to move the file ").append(this.entry.title).append(" to my downloads. please check for available space on the device").toString(), null, null, 4, null, 6000L, SlideTransition.createLinear(1,
                                                                                                 true, 1000));
        }
        else if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Info", new StringBuffer("The download of ").append(this.entry.title).append(" has been finished.\nCheck my downloads in the menu").toString(), null, null, 4, null, 6000L, SlideTransition.createLinear(1,
                                                                                                 true, 1000));
        }
        else {
            AppContext.getInstance().callSerially(new DownloadFinishedNotifier(this,
                    this.entry));
        }
        MainController.getInstance().openSelected();
    }
}
