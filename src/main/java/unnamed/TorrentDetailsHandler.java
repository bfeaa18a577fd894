/*
 * Handles the reply to a torrent details request for a SearchResultsScreen. The first byte chooses
 * the case. For 1 (warning) and 2 (error), a message string is read at byte 4. For 0, a title and
 * a list of file names are read and built into a Confirm dialog with Ok and Cancel buttons. Any
 * other value does nothing. Each dialog is shown directly on the UI thread, or posted through
 * WarningDialogTask, ErrorMessageRunnable or ConfirmDialogTask from any other thread.
 */
package unnamed;

final class TorrentDetailsHandler implements DownloadListener {
    final SearchResultsScreen owner;
    
    TorrentDetailsHandler(final SearchResultsScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onError(final String s) {
        // Rendering is resumed before each dialog, on failure as well as on success.
        MainController.getInstance().resumeRender();
        AlertDialog.show("Error",
                        "An error has occurred when trying to fetch the torrent details.\nPlease try again later.",
                        null, null, 3, null, 6000L,
                        SlideTransition.createLinear(1, true, 1000));
    }
    
    @Override
    public final void onData(final byte[] array) {
        MainController.getInstance().resumeRender();
        switch (array[0]) {
            default: {
                return;
            }
            case 1: {
                // Warnings and errors follow the same rule: show at once on the UI thread,
                // otherwise post a task.
                if (AppContext.getInstance().isUiThread()) {
                    AlertDialog.show("Warning",
                                    BinaryUtils.readString(array, 4),
                                    null, null, 4, null, 6000L, null);
                    
                    return;
                }
                // WarningDialogTask reads the message from the same offset, 4.
                AppContext.getInstance().callSerially(new WarningDialogTask(this, array, 4));
                return;
            }
            case 0: {
                // From byte 4 the layout is: a title string, a 4-byte count, then for each file a
                // string followed by 8 bytes that are skipped.
                int n = 4;
                final String title = BinaryUtils.readString(array, n);
                // encodedLength gives the number of bytes the title took in the array, so n moves
                // on to the count.
                n += BinaryUtils.encodedLength(title);
                final int count = BinaryUtils.readInt(array, n);
                n += 4;
                // Each entry takes at least 8 bytes, so a count above the remaining bytes divided
                // by 8 cannot fit. For example, 40 bytes left allow at most 5 files. A negative or
                // oversized count goes to onError.
                if (count < 0 || count > (array.length - n) / 8) {
                    this.onError("");
                    return;
                }
                final String[] fileNames = new String[count];
                for (int i = 0; i < count; ++i) {
                    fileNames[i] = BinaryUtils.readString(array, n);
                    n += BinaryUtils.encodedLength(fileNames[i]);
                    n += 8;
                }
                final Panel group = new Panel(new BorderLayout());
                final BaseTextField text = new BaseTextField(3, 50);
                text.setEditable(false);
                text.setFocusable(false);
                text.setWrapping(true);
                text.setEnabled(false);
                text.setText(title);
                group.add("North", text);
                // TorrentFileList is never selectable and this list is not focusable, so the file
                // names are for display only.
                final TorrentFileList list = new TorrentFileList(this);
                list.setAlignment(0);
                list.setPadding(0);
                list.setScrollable(true);
                list.setEnabled(true);
                list.getStyle().setTransparency(0);
                list.setFocusable(false);
                list.setRenderer(new TextCellRenderer());
                list.setModel(new ListModel(fileNames));
                group.add("Center", list);
                final ScreenCommand okCommand = new ScreenCommand("Ok");
                final ScreenCommand cancelCommand = new ScreenCommand("Cancel");
                final ScreenCommand[] commands = { okCommand, cancelCommand };
                final Button okButton = new Button(okCommand);
                final Button cancelButton = new Button(cancelCommand);
                // Ok is handled by EventForwarder. Cancel disposes the dialog through
                // DialogDismissListener, which finds it through the Ok button's form.
                okButton.addActionListener(new EventForwarder(this, okButton));
                cancelButton.addActionListener(new DialogDismissListener(this, okButton));
                final Panel panel = new Panel(new BorderLayout());
                panel.add("West", okButton);
                panel.add("East", cancelButton);
                group.add("South", panel);
                if (AppContext.getInstance().isUiThread()) {
                    // Close is enabled only around the show call and then set back. The result
                    // list is refreshed after show returns.
                    final boolean closeEnabled = AlertDialog.isCloseEnabled();
                    AlertDialog.setCloseEnabled(true);
                    AlertDialog.show("Confirm", group, null, 2, null, 0L,
                                    SlideTransition.createLinear(1, true, 1000));
                        
                    SearchResultsScreen.getResultList(this.owner).refresh();
                    AlertDialog.setCloseEnabled(closeEnabled);
                    return;
                }
                // ConfirmDialogTask repeats the same show, refresh and restore steps on the UI
                // thread.
                AppContext.getInstance().callSerially(new ConfirmDialogTask(this, group));
                return;
            }
            case 2: {
                if (AppContext.getInstance().isUiThread()) {
                    AlertDialog.show("Error",
                                    BinaryUtils.readString(array, 4),
                                    null, null, 3, null, 6000L,
                                    SlideTransition.createLinear(1, true, 1000));
                    
                    return;
                }
                AppContext.getInstance().callSerially(new ErrorMessageRunnable(this, array, 4));
                break;
            }
        }
    }
}
