/*
 * Shows a directory of the device file system as a list, under a header with a greeting, banner,
 * title and sort toolbar, with a status line below. buildUi creates the widgets and must run
 * before getContentPanel. getContentPanel clears and re-requests the header's link buttons, which
 * onData inserts; both lock pendingItems. openPath loads a folder on a FolderLoadThread, while
 * navigateTo sorts a node's children by sortMode, puts them in a fresh list model behind an
 * optional ".." row, and refreshes the status line. indexChanged keeps the status line on the
 * selected name, and deleteSelected removes the selected entry recursively, then reloads the
 * folder.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileBrowser implements DownloadListener, IndexListener, DataListener, SelectionListener
{
    private final ScreenCommand previousCommand;
    private final ScreenCommand nextCommand;
    /**
     * Directory being shown; null means no directory is loaded, so the list is empty and has no
     * ".." row.
     */
    FileNode currentDir;
    /**
     * Same array as currentDir.children, in the order sortChildren left it; deleteSelected maps
     * list rows back onto it.
     */
    FileNode[] children;
    ItemList fileList;
    private Panel rootPanel;
    private Panel headerPanel;
    private Label titleLabel;
    private Label statusLabel;
    private Label greetingLabel;
    private Label bannerLabel;
    /**
     * Link buttons that onData inserted into headerPanel, so getContentPanel can take them out
     * again; both sides also use this vector as their lock.
     */
    private Vector pendingItems;
    /**
     * Chooses the ordering in sortChildren; 0, the starting value, puts the newest modification
     * time first.
     */
    private int sortMode;
    
    
    public FileBrowser()  {
       
       new ScreenCommand("Exit", 4);
       this.sortMode=0;
       // Both commands are built around this browser and are handed out through the static getters
       // below.
       this.previousCommand = new PreviousItemCommand(this , "previous");
       this.nextCommand = new NextItemCommand(this , "next");
       
      
       
       this.pendingItems = new Vector(5);
       
      
    }
    
    
   /**
    * Must run before getContentPanel, which throws while rootPanel is null. The list starts without
    * a scroll bar, and empty.
    */
   public void buildUi() {
      


       ResourceLoader resources = null;
       try
       {
           resources = ResourceLoader.load("/images.res");
       }
       catch( IOException ex )
       {
           ex.printStackTrace();
       }
          
                        
       
       this.currentDir = null;
       // The list gets a renderer without check boxes here; setCheckBoxesVisible swaps in another
       // one later.
       this.fileList = new FileItemList(this);
       this.fileList.setAlignment(0);
       this.fileList.setPadding(0);
       this.fileList.setScrollable(true);
       this.fileList.setFocusable(true);
       this.fileList.getStyle().setTransparency(0);
       this.fileList.getStyle().setBorder(null);
       this.fileList.setScrollVisible(false);
       this.fileList.setRenderer(new FileRowView(false));
       this.rootPanel = new Panel(new BorderLayout());
       this.statusLabel = new Label();
       this.headerPanel = new Panel(new FlowLayout(2));
       this.greetingLabel = new Label("Hello, Guest");
       this.greetingLabel.setAlignment(1);
       this.headerPanel.add( this.greetingLabel );
       this.bannerLabel = new Label(resources.getImage("banner"));
       this.bannerLabel.setAlignment(4);
       this.titleLabel = new Label("Shared Files");
       this.titleLabel.getStyle().setFgColor(0x853E);
       this.titleLabel.setAlignment(4);
       this.headerPanel.add(this.bannerLabel);
       this.headerPanel.add(this.titleLabel);
       Panel toolbar = new Panel(new FlowLayout(1));
       this.headerPanel.add(toolbar);
       // North holds the header, Center the list, and South the status label that indexChanged
       // writes.
       this.rootPanel.add("North", this.headerPanel);
       Panel panel = new Panel(new FlowLayout(2));
       panel.getStyle().setBorder( null );
       panel.add(this.fileList);
       this.rootPanel.add("Center", panel);
       this.rootPanel.add("South", this.statusLabel);
       
       toolbar.setOpaque(false);
       // The toolbar copies the list's padding and margin so its headings get the same insets as
       // the rows.
       Style style = new Style(toolbar.getStyle());
       style.setPadding(fileList.getStyle().getPadding(0),
                       fileList.getStyle().getPadding(2),
                       fileList.getStyle().getPadding(1),
                       fileList.getStyle().getPadding(3));
       style.setMargin(fileList.getStyle().getMargin(0),
                       fileList.getStyle().getMargin(2),
                       fileList.getStyle().getMargin(1),
                       fileList.getStyle().getMargin(3));
       style.setTransparency( 255 );
       style.setBorder(Border.getInstance());
       style.setBgColor(0xffc0c0c0);
       toolbar.setUnselectedStyle(style);
       Bitmap folderImage = resources.getImage("folderIcon");
       // Empty label sized like the folder icon, reserving that width ahead of the "Name" heading.
       Label dummy = new Label("");
       dummy.setPreferredSize(new Size(folderImage.getWidth(), folderImage.getHeight()));
       toolbar.add(dummy);
       dummy.getStyle().setTransparency(0);
       toolbar.add(new Label("Name"));
       toolbar.add(new Label("Sort by"));
       // Entry positions 0 to 4 line up with the sortMode cases in sortChildren: 0 modified, 1
       // name, 2 videos, 3 music, 4 images.
       final ComboBox sortingCombo = new ComboBox(new String[] {
           "Modified", "Name",  "Videos",  "Music", "Images"
       });
       sortingCombo.addActionListener(new FolderChangeListener(this, sortingCombo));
       
       toolbar.add(sortingCombo);
       
           
       
   }
   
   /**
    * Sorts node.children in place: each later entry j is compared with slot i and swapped in when
    * it should come first, so after pass i slot i holds its final entry. A null node, or null or
    * empty children, return at once, and a sortMode with no case leaves the order unchanged.
    */
   public void sortChildren(FileNode node) {
       
      
      
      
       if (node == null) {
           return;
       }
       if (node.children == null) {
           return;
       }
       if (node.children.length == 0) {
           return;
       }
       FileNode temp;
       
       for (int i = 0; i < node.children.length; i++)
       {
           for (int j = i; j < node.children.length; j++)
           {
               
               switch (sortMode) {
                   case 4: //images
                   {
                       // The media modes only pull entries whose MimeTypes.lookup matches to the
                       // front, without ordering the rest; lookups [0, 1, 0, 1] become [1, 0, 0,
                       // 1] in pass 0 and [1, 1, 0, 0] in pass 1.
                       if (MimeTypes.lookup(node.children[i].info.getExtension()) != 1) {
                           if (MimeTypes.lookup(node.children[j].info.getExtension()) == 1) {
                               temp = node.children[i];
                               node.children[i] = node.children[j];
                               node.children[j] = temp;
                           }
                       }
                       
         
                       break;
                   }
                   case 3: //music
                   {
                       if (MimeTypes.lookup(node.children[i].info.getExtension()) != 3) {
                           if (MimeTypes.lookup(node.children[j].info.getExtension()) == 3) {
                               temp = node.children[i];
                               node.children[i] = node.children[j];
                               node.children[j] = temp;
                               
                               
                           }
                       }
                       
                       break;
                   }
                   case 2: //videos
                   {
                       if (MimeTypes.lookup(node.children[i].info.getExtension()) != 2) {
                           if (MimeTypes.lookup(node.children[j].info.getExtension()) == 2) {
                               temp = node.children[i];
                               node.children[i] = node.children[j];
                               node.children[j] = temp;
                               
                           }
                       }
                       break;
                   }
                   case 1: //name
                   {
                       // Ascending by String.compareTo, which compares character codes, so "Zoo"
                       // sorts before "apple".
                       if (node.children[j].info.name.compareTo(node.children[i].info.name) < 0) {
                           temp = node.children[i];
                           node.children[i] = node.children[j];
                           node.children[j] = temp;
                       }
                       break;
                   }
                   // Descending by modification time. For times [3, 7, 5], pass i=0 gives [7, 3, 5]
                   // and pass i=1 gives [7, 5, 3].
                   case 0: //default
                   {
                       if (node.children[j].info.lastModified > node.children[i].info.lastModified) {
                           temp = node.children[i];
                           node.children[i] = node.children[j];
                           node.children[j] = temp;
                       }
                       break;
                   }
               }
           }
       }
   }
   /**
    * Deletes fc and, for a directory, everything below it, depth first, because
    * FileConnection.delete refuses a directory that still has contents. Each listed name is
    * appended to prefix to open the child, so prefix must end with "/"; the recursive call adds
    * one when the name lacks it.
    */
   private static void deleteRecursively(final FileConnection fc, final String prefix) throws IOException {
       FileConnection child = null;
       if (fc.isDirectory()) {
           final Enumeration elements = fc.list();
           while (elements.hasMoreElements()) {
               final String file = (String)elements.nextElement();
               if ((child = (FileConnection)Connector.open(new StringBuffer("file:///").append(prefix).append(file).toString())).isDirectory()) {
                   deleteRecursively(child, new StringBuffer(String.valueOf(prefix)).append(file).append(file.endsWith("/") ? "" : "/").toString());
               }
               else {
                   child.delete();
               }
               // Each child connection is closed here, while fc itself is left for the caller to
               // close.
               child.close();
           }
       }
       fc.delete();
   }
   
   /**
    * Resumes rendering and shows an empty list, since no directory node is passed.
    */
   public void onScanComplete() {
       MainController.getInstance().resumeRender();
       showDirectory(null);
   }
    
    
   /**
    * Builds a new ListModel on every call and registers this browser as index and selection
    * listener. The ".." row carries the current directory's own path, so row numbers sit one above
    * child positions.
    */
   public void showDirectory(FileNode nodes) {
      
       this.currentDir = nodes;
       
       final ListModel model = new ListModel();
       if (this.currentDir != null && this.currentDir.parent != null) {
          
           model.add(new FileEntry("..", this.currentDir.info.path, true, 0L));
       }
       // Shares the node's array rather than copying it, so deleteSelected indexes the same order
       // the rows show.
       this.children = nodes != null ? nodes.children : null;
       if (this.children != null) {
           for (int i = 0; i < this.children.length; ++i) {
               model.add(this.children[i].info);
           }
       }
      
       this.fileList.setModel(model);
       this.fileList.addIndexListener(this);
       model.addSelectionListener(this);
       this.fileList.refresh();
       
      
       
       
   }
    
    /**
     * Each call first removes the link buttons left by the previous call, then rebuilds the
     * greeting and, when ads are on, requests new links for onData to insert.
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
       
       
       
       // With an empty saved nick and 5 credits shown, this gives "Hello, Guest (5credits)"; with
       // credits hidden the text ends in a space.
       this.greetingLabel.setText("Hello, " + (RegistrationScreen2.savedNick.equals("") ? "Guest" : RegistrationScreen2.savedNick) + " " + (FileShareMidlet2.showDownloadsRemain ? ("(" + FileShareMidlet2.downloadsRemain + "credits)") : ""));
       
       // Load link widgets
       if( FileShareMidlet2.showAds ) {
           // This browser is passed as the listener, so the reply reaches onData, or onError on
           // failure.
           RequestQueue.getInstance().enqueue( FileShareMidlet2.serverUrl + "?f=19&width=" + MainController.getInstance().getScreenWidth() + "&pagenumber=" + 4, null, this );
       }
       
       return rootPanel;
     
    }

    
    /**
     * Empties the center view first, then reads the folder on a FolderLoadThread instead of the
     * calling thread.
     */
    public void openPath(String path) {
      
       MainController.getInstance().showEmptyCenter();
       (new FolderLoadThread(this, path)).start();
    }
    
    public void onScanProgress() {
     
    }
    
    /**
     * Takes effect through a new FileRowView given the flag, not by changing the current renderer.
     */
    public void setCheckBoxesVisible(boolean visible)
    {
      
       this.fileList.setRenderer(new FileRowView(visible));
    }
    
   
    
    public void setTitle(String title) {
       this.titleLabel.setText(title);
    }
    
    
   /**
    * Deletes the selected entry's path, recursively for a directory, then reloads the current
    * directory through openPath. Any exception is logged and shown in an alert naming the path.
    */
   public void deleteSelected() {
       // Row 0 is skipped when it is the ".." row, and also when no directory is set; at the root,
       // row 0 is a real child and can be deleted.
       if ( this.fileList.getSelectedIndex() == 0 && (this.currentDir == null || this.currentDir.parent != null) ) {
           return;
       }
       
       FileConnection fileConnnection = null;
       // Stays empty when no entry is selected, so the error below can still be shown.
       String name = "";

  
       // the ".." entry shifts list indexes by one against the children array
       try {
           // With a ".." row, selected row 3 maps to children[2]; at the root, row 3 maps to
           // children[3].
           name = children[ fileList.getSelectedIndex() - ((this.currentDir != null && this.currentDir.parent != null) ? 1 : 0) ].info.path;
           fileConnnection = (FileConnection)Connector.open( "file:///"+ name);
           deleteRecursively( fileConnnection , name);
          this.openPath(this.currentDir.info.path);
          
       }
       catch( Exception ex ) {
           Log.log( ex );
           
           AlertDialog.show("Error", "An unexpected error has occurred when trying to delete " + name + " from the file system.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
       }
       finally {
           // The top connection is closed even after a failure, and close errors are dropped.
           try {
               if (fileConnnection != null) {
                   fileConnnection.close();
               }
           } catch (IOException e) {
           }
       }
       
       
   }
      

       
   /**
    * The index argument is ignored and the list's own selection is read; nothing happens until
    * rootPanel is on a form.
    */
   public void indexChanged(int index)
   {
       if( this.rootPanel.getForm() == null )
           return;

       if((this.fileList.getModel().size() > 0) && (this.fileList.getSelectedIndex() >= 0)) {
           
           FileEntry ent = (FileEntry) this.fileList.getModel().get(this.fileList.getSelectedIndex());
           if( this.statusLabel.getForm() != null ) {
               this.statusLabel.stopTicker();
               // Selecting the ".." row leaves the status line blank.
               this.statusLabel.setText(ent.name.equals("..") ? "" : ent.name );
               this.statusLabel.startTicker(70, true);
           }
           this.rootPanel.layout();
          
       }
   
       
       else if( this.statusLabel.getForm() != null ) {
           // An empty list or no selection clears the status text and stops the ticker.
           this.statusLabel.setText("");
           this.statusLabel.stopTicker();
       }
   }


   /**
    * Sorting comes before showDirectory because the model copies the children in their current
    * order. A null path shows an empty list. indexChanged(0) then fills the status line for the
    * new selection before rendering resumes.
    */
   static void navigateTo(FileBrowser fileBrowser, final String dirPath) {
       final FileNode node = dirPath == null ? null : FileNode.fromPath(dirPath, true);
       fileBrowser.sortChildren( node );
       fileBrowser.showDirectory( node );
       fileBrowser.indexChanged(0);
       MainController.getInstance().resumeRender();
   }


   /**
    * Runs the entry on its own FileOpenThread, passing openParent through unchanged.
    */
   static void startItemTask(final FileBrowser fileBrowser, final FileEntry entry, final boolean openParent) {
       ( new FileOpenThread( fileBrowser, entry, openParent ) ).start(); 
   }

   static void startOpenTask(final FileBrowser fileBrowser, final FileEntry entry, final boolean openParent) {
       ( new FileOpenThread(fileBrowser, entry, openParent) ).start();
   }

  
   /**
    * The from and to rows go unused; indexChanged reads the current selection itself.
    */
   public void selectionChanged( int from, int to )   {
       this.indexChanged( 0 );
       
   }


   
   public void onError( String message ) {
   }

   /**
    * Parses the link reply: a 4-byte item count, then for each item a 4-byte type and two strings,
    * url and content; each string moves the offset by its encoded length. Type 2 items become text
    * buttons placed just after the banner. Other types fetch url and hand the button and banner
    * index to ThumbnailCallback.
    */
   public void onData( byte[] data ) {
       // A parse or layout failure ends the loop quietly; buttons already inserted stay in the
       // header.
       try
       {
           int offset = 0;
           int numItems = BinaryUtils.readInt( data, 0 );
           offset += 4;
           int index = this.headerPanel.indexOf( FileBrowser.this.bannerLabel );
           for( int i=0; i < numItems; i++ ) {
               int type = BinaryUtils.readInt( data, offset );
               offset += 4;
               String url = BinaryUtils.readString( data, offset );
               offset += BinaryUtils.encodedLength( url );
               String content = BinaryUtils.readString( data, offset );
               offset += BinaryUtils.encodedLength( content );
         
               Button item = new Button();
               item.getStyle().setPadding(0, 0, 0, 0);
               item.getStyle().setMargin(0, 0, 0, 0);
               item.setAlignment( 4 );
               item.getStyle().setFont( Font2.createFontFromParams(0, 0, 0), false );
               item.addActionListener( new SponsoredLinkListener(FileBrowser.this,content) ); 
             

               if( type == 2 )
               {
                   item.setText( url );
                   synchronized( FileBrowser.this.pendingItems )
                   {
                       // Every insert goes to index + 1, so several type-2 links appear in reverse
                       // order of the data. Each one is recorded in pendingItems under the same
                       // lock getContentPanel uses.
                       this.headerPanel.add( index + 1, item);
                       this.headerPanel.layout();
                       FileBrowser.this.rootPanel.revalidate( );
                       FileBrowser.this.rootPanel.layout();
                       FileBrowser.this.pendingItems.addElement( item );
                   }
               }
               else
               {
                   RequestQueue.getInstance().enqueue( url, null, new ThumbnailCallback(FileBrowser.this, item, index) );
               }
           }
       }
       catch( Exception ex )
       {
       }
   }

   /**
    * Static accessors give helper classes such as the listeners and threads access to private
    * fields.
    */
   static Panel getHeaderPanel(FileBrowser sc) {
       return sc.headerPanel;
   }

   static Panel getRootPanel(FileBrowser sc) {
       return sc.rootPanel;
   }

   static ScreenCommand getPreviousCommand(FileBrowser sc) {
       return sc.previousCommand;
   }


   /**
    * Only stores the mode; the list is reordered on the next sortChildren call.
    */
   static void setSortMode(FileBrowser sc, int v) {
       sc.sortMode = v;
   }

   static ScreenCommand getNextCommand(FileBrowser sc) {
       return sc.nextCommand;
   }

   static Vector getPendingItems(FileBrowser sc) {
       return sc.pendingItems;
   }

       
}
