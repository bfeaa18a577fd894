/*
 * Shows a page of search results: a header with the search engine logo and column headings, the
 * result list, and a status bar between back and next buttons. buildUi creates the widgets and
 * must run first. onSearchResults then fills the list, stores the query, flags and paging values,
 * and enables or disables the buttons. onAction starts a PageSearchThread for the neighbouring
 * page. The selected result feeds the status ticker in indexChanged, the detail request in
 * requestSearch and the queueing in startDownload. getContentPanel and onData swap link buttons in
 * the header, both locking pendingItems.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;
import com.cyravio.fileshare.SearchResult;

import java.io.IOException;
import java.util.Vector;

public final class SearchResultsScreen implements DownloadListener, ActionListener,  IndexListener {
    private Panel rootPanel;
    private Button backButton;
    private Button nextButton;
    private ItemList resultList;
    private String searchKey;
    /**
     * Set by onSearchResults and null before it, so requestSearch needs a result page first.
     */
    private boolean[] optionFlags;
    private boolean[] networkFlags;
    /**
     * Base for paging in onAction: back goes 10 below it, next one page size above it.
     */
    private int totalCount;
    /**
     * Created inside the status bar by buildUi; onSearchResults and indexChanged write to it, so
     * it is null until buildUi runs.
     */
    public Label statusLabel;
    private String queryText;
    private Label logoLabel;
    private Label noResultsLabel;
    private Label greetingLabel;
    private Panel headerPanel;
    /**
     * Link buttons that onData inserted into headerPanel, kept so getContentPanel can take them
     * out; also the lock for both.
     */
    private final Vector pendingItems;
    /**
     * Stored by onSearchResults and read here only through getPageOffset.
     */
    private int pageOffset;
    
    
    public SearchResultsScreen() {
        this.pendingItems = new Vector(5);
    }
    
    public void buildUi() {
        
        ResourceLoader resources = null;
        
        this.noResultsLabel = new Label("No Results Found.");
        this.noResultsLabel.setAlignment(4);
        this.rootPanel = new Panel(new BorderLayout());
        this.headerPanel = new Panel(new FlowLayout(2));
        this.greetingLabel = new Label("Hello, Guest");
        this.greetingLabel.setAlignment(1);
       
        resources = null;
        try {
            resources = ResourceLoader.load("/images.res");
        }
        
        catch (IOException ex) {}
       
        // Without images.res the logo and both buttons fall back to text, and the buttons get no
        // selected icons.
        if (resources != null) {
            this.logoLabel = new Label(resources.getImage("SearchLogo"));
            this.backButton = new SearchBackButton(this, resources.getImage("backImage"));
            this.backButton.setSelectedIcon(resources.getImage("backImageSel"));
            this.nextButton = new ScaledButton(this , resources.getImage("nextImage"));
            this.nextButton.setSelectedIcon(resources.getImage("nextImageSel"));
        }
      
        else {
            this.logoLabel = new Label("banner");
            this.backButton = new Button("Back");
            this.nextButton = new Button("Next");
        }
       
        this.logoLabel.setAlignment(4);
        this.nextButton.addActionListener(this);
        this.backButton.addActionListener(this);
        this.resultList = new DismissibleItem(this);
        resultList.setAlignment(0);
        resultList.setPadding(0);
        resultList.setScrollable(false);
        resultList.setFocusable(true);
        resultList.getStyle().setTransparency(0);
        resultList.setScrollVisible(false);
        // The row view is given this screen as its listener.
        final SearchResultRowView rowView = new SearchResultRowView();
        rowView.setListener(this);
        resultList.setRenderer(rowView);
        headerPanel.add(this.logoLabel);
        Panel toolbar = new Panel(new BorderLayout());
        headerPanel.add(toolbar);
        
        new Panel(new GridLayout(1, 2));
        toolbar.setOpaque(false);
        final Style style = new Style(toolbar.getStyle());
        // The toolbar copies the list's padding and margin so its headings get the same insets as
        // the rows.
        style.setPadding(resultList.getStyle().getPadding(0), resultList.getStyle().getPadding(2), resultList.getStyle().getPadding(1), resultList.getStyle().getPadding(3));
        style.setMargin(resultList.getStyle().getMargin(0), resultList.getStyle().getMargin(2), resultList.getStyle().getMargin(1), resultList.getStyle().getMargin(3));
        style.setTransparency(255);
        style.setBorder(Border.getInstance());
        // -4144960 is the signed int form of 0xffc0c0c0, the toolbar color FileBrowser uses.
        style.setBgColor(-4144960);
        toolbar.setUnselectedStyle(style);
        ResourceLoader resources2 = null;
        
        try {
            resources2 = ResourceLoader.load("/images.res");
        }
        
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        
        // Without images.res the label keeps its text size, as the logo and buttons above do.
        final Bitmap folderImage = resources2 != null ? resources2.getImage("folderIcon") : null;
        final Label dummy = new Label("");
        if (folderImage != null) {
            dummy.setPreferredSize(new Size(folderImage.getWidth(), folderImage.getHeight()));
        }
        dummy.getStyle().setTransparency(0);
        // "Name" fills the toolbar's center and "Size (MB)" sits at its east edge.
        toolbar.add("Center", new Label("Name"));
        toolbar.add("East", new Label("Size (MB)"));
        this.rootPanel.add("North", this.headerPanel);
        this.rootPanel.add("Center", this.resultList);
        this.backButton.setAlignment(1);
        this.nextButton.setAlignment(3);
        Panel statusPanel;
        (statusPanel = new Panel(new BorderLayout())).add("West", this.backButton);
        statusPanel.add("Center", this.statusLabel = new Label());
        statusPanel.add("East", this.nextButton);
        this.rootPanel.add("South", statusPanel);
        
    }
    
    /**
     * Sends the detail request for the selected result and empties the center view while it loads;
     * TorrentDetailsHandler gets the reply.
     */
    public void requestSearch() {
      
        SearchResult selection = (SearchResult)this.resultList.getModel().get(this.resultList.getSelectedIndex());
        // The URL carries the result's url, the screen size, each option and network flag, the
        // movie setting, the result's network type and the current counter.
        String selectionUrl = FileShareMidlet2.serverUrl + "?f=8" + "&fID=" + selection.url + "&screenWidth=" + MainController.screenSize;
        
        // Flag names count from 1, so optionFlags [true, false] add "&opt1=true&opt2=false".
        for (int i = 0; i < this.optionFlags.length; ++i) {
            selectionUrl = selectionUrl + "&opt" + (i + 1) + "=" + this.optionFlags[i];
        }
        
        for (int i = 0; i < this.networkFlags.length; ++i) {
            selectionUrl = selectionUrl + "&network" + (i + 1) + "=" + this.networkFlags[i];
        }
        
        selectionUrl += "&dlmovie=" + Downloads.downloadMovie;
        selectionUrl = selectionUrl + "&networkType=" + selection.networkType;
        selectionUrl = selectionUrl + "&searchEngine=" + FileShareMidlet2.counter;
        System.out.println(selectionUrl);
        MainController.getInstance().showEmptyCenter();
        RequestQueue.getInstance().enqueue(selectionUrl, null, new TorrentDetailsHandler(this));
    }
    
    
    /**
     * Three outcomes. When the queue is full for a non-power user, the close confirmation shows.
     * Otherwise a registered user or one with credits left gets the result queued plus a dialog
     * offering download status or a return to the results. Anyone else gets a registration dialog
     * showing chargeText.
     */
    protected void startDownload() {
       
        // With defaultLimit 3 and 3 downloads queued, 3 > 3 fails and the else branch shows the
        // close confirmation.
        if (FileShareMidlet2.isPowerUser || FileShareMidlet2.defaultLimit > DownloadManager.getInstance().getQueue().size()) {
        
        if ((FileShareMidlet2.isRegister) || FileShareMidlet2.downloadsRemain > 0) {
            
            final SearchResult info = (SearchResult) this.resultList.getModel().get(this.resultList.getSelectedIndex());
            info.dirty = true;
            // The result shares the optionFlags array itself rather than a copy.
            info.selectedFlags = this.optionFlags;
            final String status = new StringBuffer("The file ").append(info.name).append(" has been added to the Download queue.").toString();
            final Panel msg2 = new Panel(new FlowLayout(2));
            final BaseTextField statusLabel = new BaseTextField(3, 50);
            statusLabel.setEditable(false);
            statusLabel.setFocusable(false);
            statusLabel.setWrapping(true);
            statusLabel.setCursorVisible(false);
            statusLabel.setText(status);
            msg2.add(statusLabel);
            final ScreenCommand DOWNLOAD_STATUS_CMD = new ScreenCommand("download status");
            final ScreenCommand SEARCH_RESULT_CMD = new ScreenCommand("search result");
            
            final ScreenCommand[] cmd = {DOWNLOAD_STATUS_CMD, SEARCH_RESULT_CMD} ;
            Button statusButton = null;
            statusButton = new Button(DOWNLOAD_STATUS_CMD);
            statusButton.requestFocus();
            Button resultButton = new Button(SEARCH_RESULT_CMD);
            statusButton.addActionListener(new HideDialogRefreshAction(this, statusButton));
            resultButton.addActionListener(new HideNoticeAction(this, statusButton));
            
            msg2.add(new Label("please select:"));
            msg2.add(statusButton);
            msg2.add(resultButton);
            
            // Off the UI thread, the dialog is handed to callSerially through ShowInfoRunnable
            // instead of being shown directly.
            if (AppContext.getInstance().isUiThread()) {
                AlertDialog.show("Info", msg2, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
                this.resultList.refresh();
                
                
            }
           
            
            else {
                AppContext.getInstance().callSerially(new ShowInfoRunnable(this, msg2));
            }
            
            this.resultList.refresh();
           
            // The download list is saved before the result is added to Downloads.
            DownloadManager.getInstance().saveDownloads();
            Downloads.add(info);
        }
        else {
            // The Ok button wraps an UpdateCommandHandler built on this screen; Cancel is a plain
            // command.
            final ScreenCommand[] cmds = { new ScreenCommand("Cancel"), new UpdateCommandHandler(this, "Ok") };
            String status = FileShareMidlet2.chargeText;
            
            final Panel msg3 = new Panel(new BorderLayout());
            final BaseTextField statusLabel2 = new BaseTextField(3, 50);
            statusLabel2.setEditable(false);
            statusLabel2.setFocusable(false);
            statusLabel2.setWrapping(true);
            statusLabel2.setCursorVisible(false);
            statusLabel2.setText(status);
            msg3.add("Center", statusLabel2);
            final Button okButton = new Button(cmds[1]);
            final Button cancelButton = new Button(cmds[0]);
            okButton.addActionListener(new HideMenuAction(this, okButton));
            cancelButton.addActionListener(new HideDialogAction(this, okButton));	
            Panel button = new Panel(new BorderLayout());
            button.add("West", okButton);
            button.add("East", cancelButton);
            msg3.add("South", button);
            okButton.requestFocus();
            AlertDialog.show("Registration", msg3, null, null, 2, null, 0L, SlideTransition.createLinear(1, true, 1000));
            
            
            this.resultList.refresh();
        }
        
        
        }
    
    else {
    
        MainController.getInstance().showCloseConfirm();
        this.resultList.refresh();
        
    }
    
    }
    
   
    
    /**
     * Each call first removes the link buttons from the previous call, then sets the engine logo
     * and greeting and, when ads are on, requests new links for onData.
     */
    public Component getContentPanel() {

        
        if( this.rootPanel == null ) {    
            throw new IllegalStateException("must call to init prior to getComponent");
        }
        
        synchronized( this.pendingItems )
        {
            for( int i=0; i < this.pendingItems.size(); i++) {
                this.headerPanel.remove((Component) pendingItems.elementAt(i));
            }
            pendingItems.removeAllElements();
        }  
        
        // searchEngineIds and searchImages are parallel vectors; counter must appear in
        // searchEngineIds, since a -1 from indexOf makes elementAt throw.
        final int idx = FileShareMidlet2.searchEngineIds.indexOf(String.valueOf(FileShareMidlet2.counter));
        Bitmap bestImage = (Bitmap) FileShareMidlet2.searchImages.elementAt(idx);
        logoLabel.setIcon(bestImage);
        // Same greeting as the file browser, e.g. "Hello, Guest (5credits)" for no saved nick and
        // 5 credits shown.
        this.greetingLabel.setText("Hello, " + (RegistrationScreen2.savedNick.equals("") ? "Guest" : RegistrationScreen2.savedNick )+ " " + (FileShareMidlet2.showDownloadsRemain ? ("(" + FileShareMidlet2.downloadsRemain + "credits)"): ""));
        
 
        
        // Load link widgets
        if( FileShareMidlet2.showAds ) {
            RequestQueue.getInstance().enqueue( FileShareMidlet2.serverUrl + "?f=19&width=" + MainController.getInstance().getScreenWidth() + "&pagenumber=" + 2, null, this );
        }
        
        return rootPanel;
    }
    
   
    /**
     * Stores the paging state and flags for later requests, sets the paging buttons, and puts
     * either the result list or the no-results label into Center.
     */
    public void onSearchResults(final String query, final SearchResult[] results, final String searchKey, final boolean[] optFlags, final boolean[] netFlags, final int offset, final int pageSize, final int totalCount) {
        statusLabel.setText("");
        this.statusLabel.stopTicker();
        this.searchKey = searchKey;
        this.pageOffset = offset;
        this.optionFlags = optFlags;
        this.networkFlags = netFlags;
        this.totalCount = totalCount;
        this.queryText = query;
        
        // Back is disabled only when totalCount is 0, and focus is cleared so it does not stay on
        // the disabled button.
        if (totalCount == 0) {
            this.backButton.setEnabled(false);
            final Screen commands;
            if (this.backButton.hasFocus() && (commands = this.rootPanel.getForm()) != null) {
                commands.setFocused(null);
            }
        }
        
        
        else {
            this.backButton.setEnabled(true);
        }
       
        // Fewer than 10 results disables next; 7 results do, 10 do not.
        if (results.length < 10) {
            this.nextButton.setEnabled(false);
            final Screen commands;
            if (this.nextButton.hasFocus() && (commands = this.rootPanel.getForm()) != null) {
                commands.setFocused(null);
            }
        }
        
        else {
            this.nextButton.setEnabled(true);
        }
        
        // Both Center candidates are removed first, so only one of them ends up there.
        if (this.rootPanel.contains(this.resultList)) {
            this.rootPanel.remove(this.resultList);
        }
        
        if (this.rootPanel.contains(this.noResultsLabel)) {
            this.rootPanel.remove(this.noResultsLabel);
        }
        
        
        if (results.length == 0) {
            this.rootPanel.add("Center", this.noResultsLabel);
            this.rootPanel.layout();
        }
        
        else {
            this.resultList.setModel(new ListModel(results));
            if (this.resultList.getModel().size() > 0) {
                
                // The first row is selected so indexChanged has a result to show.
                this.resultList.setSelectedIndex(0, true);
            }
            this.rootPanel.add("Center", this.resultList);
        }
     
        
        this.resultList.refresh();
    }
    
   
   
    
    
    public void onError(final String message) {
        
    }
    /**
     * Removing both listeners makes further presses do nothing until they are added again.
     */
    public void onAction(final Event event) {
        this.backButton.removeActionListener(this);
        this.nextButton.removeActionListener(this);
        MainController.getInstance().showEmptyCenter();
        // With totalCount 30, back asks for offset 20 and next for 30 plus the page size;
        // totalCount 5 makes back ask for 0.
        final int offset = event.getValue().equals(this.backButton) ? Math.max(0, this.totalCount - 10) : (this.totalCount + this.resultList.getPageSize());
        new PageSearchThread(this, offset, this).start();
    }
    
    
    
    /**
     * The idx argument is ignored and the list's selection is read; the status line changes only
     * while it is on a form.
     */
    public void indexChanged(final int idx) {
        if (this.resultList.getModel().size() > 0) {
            final SearchResult info = (SearchResult) this.resultList.getModel().get(this.resultList.getSelectedIndex());
            if (this.statusLabel.getForm() != null) {
                this.statusLabel.stopTicker();
                // A seeds count of -1 shows only the name. Otherwise seeds 12 and leechers 3
                // give, for example, "a.avi 12 Seeds | 3 Leechers".
                if (info.seeds == -1) {
                    this.statusLabel.setText(info.name);
                }
                
                else {
                    this.statusLabel.setText(new StringBuffer(String.valueOf(info.name)).append(" ").append(info.seeds).append(" Seeds | ").append(info.leechers).append(" Leechers").toString());
                }
                
                this.statusLabel.startTicker(70, true);
            }
        }
      
        else if (this.statusLabel.getForm() != null) {
            this.statusLabel.setText("");
            this.statusLabel.stopTicker();
        }
    }
    
    
    /**
     * Parses the link reply the same way as the file browser: a 4-byte count, then per item a
     * 4-byte type and the url and content strings. Type 2 items become text buttons after the
     * logo; others fetch url and hand the button and logo index to ResultsLinkImageHandler. A
     * failure stops the loop quietly and keeps buttons already added.
     */
    public void onData(byte[] data) {
       
        try {
            int idx = 0;
            final int numItems = BinaryUtils.readInt(data, 0);
            idx += 4;
            final int index = this.headerPanel.indexOf((Component) this.logoLabel);
            
            for (int i = 0; i < numItems; ++i) {
                
                final int type = BinaryUtils.readInt(data, idx);
                idx += 4;
                final String url = BinaryUtils.readString(data, idx);
                idx += BinaryUtils.encodedLength(url);
                final String content = BinaryUtils.readString(data, idx);
                idx += BinaryUtils.encodedLength(content);
                final Button item = new Button();
                item.getStyle().setPadding(0, 0, 0, 0);
                item.getStyle().setMargin(0, 0, 0, 0);
                item.setAlignment(4);
                item.getStyle().setFont(Font2.createFontFromParams(0, 0, 0), false);                
                item.addActionListener(new UrlOpener(this, content));
               
                if (type == 2) {
                    
                    item.setText(url);
                    synchronized (this.pendingItems) {
                        // Each insert goes to index + 1, so several type-2 links appear in reverse
                        // order; the button is recorded in pendingItems under the lock
                        // getContentPanel uses.
                        this.headerPanel.add(index + 1, (Component)item);
                        this.headerPanel.layout();
                        this.resultList.repaint();
                        this.rootPanel.revalidate();
                        this.rootPanel.layout();
                        this.pendingItems.addElement(item);
                    }
                }
                
                else {
                    RequestQueue.getInstance().enqueue(url, null, new ResultsLinkImageHandler(this, item, index));
                }
            }
        }
        
        catch (Exception ex) {}
    }

  



    /**
     * Static accessors give helper classes such as the listeners and PageSearchThread access to
     * private fields.
     */
    static ItemList getResultList(SearchResultsScreen sc) {
        return sc.resultList;
    }
    
    static String getQueryText(SearchResultsScreen sc) {
        return sc.queryText;
    }

    static String getSearchKey(SearchResultsScreen sc) {
        return sc.searchKey;
    }

    static boolean[] getOptionFlags(SearchResultsScreen sc) {
        return sc.optionFlags;
    }

    static  boolean[] getNetworkFlags(SearchResultsScreen sc) {
        return sc.networkFlags;
    }

  
 

    static int getPageOffset(SearchResultsScreen sc) {
        return sc.pageOffset;
    }

    static Button getBackButton(SearchResultsScreen sc) {
        return sc.backButton;
    }

    static Button getNextButton(SearchResultsScreen sc) {
        return sc.nextButton;
    }
    	
    static Vector getPendingItems(SearchResultsScreen sc) {
        return sc.pendingItems;
    }

    static Panel getHeaderPanel(SearchResultsScreen sc) {
        return sc.headerPanel;
    }

    static Panel getRootPanel(SearchResultsScreen sc) {
        return sc.rootPanel;
    }
    
    
   
}
