/*
 * Builds and refreshes the search screen. The constructor creates the category radio buttons,
 * result filter, network checkboxes and power users note. buildUi must run before getComponent,
 * which throws IllegalStateException while the root panel is null. Each getComponent call removes
 * the ad buttons left from the previous call, enables or stars categories from FileShareMidlet2
 * flags, updates the labels and may enqueue an ad request whose reply comes back to onData. The
 * pendingItems vector is shared between getComponent and onData under its own lock.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;
import java.util.Vector;

public final class SearchScreen implements DownloadListener, ActionListener, IndexListener {
	
	private Panel root;
	private T9TextField searchBox;
	private Button searchButton;
	private Label welcomeLabel;
	private Label userLabel;
	public RadioButton[] filterCategories;
	
	public ComboBox filterChoice;
	public CheckBoxItem[] networks;
	private Button premiumNote;
	
	/**each time we get the results we add the resulting
	 * buttons to that vector, they are removed on the next getComponent
	 */
	private Vector pendingItems = new Vector(5);
	
	public SearchScreen()
	{
		// Index 0 is Show All and index 1 is Show only new results; indexChanged can set it back
		// to 0.
		filterChoice = new ComboBox(new String[] {"Show All", "Show only new results"});
		filterChoice.setSelectedIndex(0, false);
		filterChoice.addActionListener(new AutoSelectAction(this));
		filterCategories = new RadioButton[4];
		filterCategories[0] = new RadioButton("Images");
		filterCategories[1] = new RadioButton("Music");
		filterCategories[2] = new RadioButton("Movies");
		filterCategories[3] = new RadioButton("TV Shows");
		
		// All four categories join one SelectionGroup, which RadioButton.setSelected and onExit
		// also report to.
		SelectionGroup group = new SelectionGroup();
		for(int i=0; i<filterCategories.length; i++)
		{
			group.add(filterCategories[i]);
		}
		
		//default is music
		group.setSelected(filterCategories[1]);
		
		// Filled out of order: index 0 is BitTorrent, which buildUi checks, and index 1 is Mobile.
		networks = new CheckBoxItem[2];
		networks[1] = new CheckBoxItem("Mobile Network");
		networks[0] = new CheckBoxItem("BitTorrent Network");
		
		
		// Hidden by buildUi and shown by getComponent when a category is locked; pressing it runs
		// MainMenuCommandListener.
		premiumNote = new Button("*power users only");
		premiumNote.getStyle().setBorder((Border)null);
		premiumNote.getStyle().setFont(Font2.createFontFromParams(0, 5, 8));
		premiumNote.addActionListener(new MainMenuCommandListener(this));
		
		
	}
	
	public final void buildUi()
	{
		try {
			// A failed resource load is only printed, and building continues.
			ResourceLoader.load("/images.res");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		searchBox = new T9TextField();
		searchBox.setText("Write your text here");
		
		searchBox.addTextListener(new PlaceholderTextListener(this));
		
		
		root = new Panel(new FlowLayout(2));
		root.setScrollable(true);
		root.setFocusable(false);

		userLabel = new Label("Hello, Guest");
		userLabel.setAlignment(1);
		root.add(userLabel);

		// This label's index in root is the anchor after which onData inserts ad buttons.
		welcomeLabel = new Label(FileShareMidlet2.searchLogo);
		welcomeLabel.setAlignment(4);
		root.add(welcomeLabel);
		Panel s = new Panel(new BorderLayout());
		s.add("Center", searchBox);
		searchButton = new Button("Search");
		searchButton.addActionListener(this);
		searchButton.setPreferredSize(new Size(50,20));
		
		
		root.add((Component) s);
		Panel r = new Panel(new BorderLayout());
		r.add("East", searchButton);
		root.add((Component) r);
		root.add(new Label("Choose your category:"));
		
		for(int i=0; i<filterCategories.length; i++)
		{
			root.add(filterCategories[i]);
		}
		
		root.add(this.filterChoice);
		premiumNote.setVisible(false);
		root.add(premiumNote);
		
		// Only BitTorrent starts checked; Mobile stays unchecked.
		networks[0].setSelected(true);
	}

	public final Component getComponent() {
		if(root==null) throw new IllegalStateException("must call to init prior to getComponent");
		
		// Buttons from the previous ad reply are dropped before a new request can add more, so ads
		// do not pile up across calls.
		synchronized (pendingItems) {
			for(int i=0;i<pendingItems.size();i++)
			{
				root.remove((Component)pendingItems.elementAt(i));
			}
			pendingItems.removeAllElements();
		}
		
		
		// A category stays enabled when its flag is set or the user is a power user. Otherwise it
		// is disabled and marked with one "*", matching premiumNote.
		if(FileShareMidlet2.enableImages || FileShareMidlet2.isPowerUser)
		{
			filterCategories[0].setEnabled(true);
		}
		else
		{
			filterCategories[0].setEnabled(false);
			if(!filterCategories[0].getText().startsWith("*"))
				filterCategories[0].setText("*"+filterCategories[0].getText());
		}
		if(FileShareMidlet2.enableMusic || FileShareMidlet2.isPowerUser)
		{
			filterCategories[1].setEnabled(true);
		}
		else
		{
			filterCategories[1].setEnabled(false);
			if(!filterCategories[1].getText().startsWith("*"))
				filterCategories[1].setText("*"+filterCategories[1].getText());
		}
		if(FileShareMidlet2.enableMovie || FileShareMidlet2.isPowerUser)
		{
			filterCategories[2].setEnabled(true);
		}
		else
		{
			filterCategories[2].setEnabled(false);
			if(!filterCategories[2].getText().startsWith("*"))
				filterCategories[2].setText("*"+filterCategories[2].getText());
		}
		if(FileShareMidlet2.enableTvShow || FileShareMidlet2.isPowerUser)
		{
			filterCategories[3].setEnabled(true);
		}
		else
		{
			filterCategories[3].setEnabled(false);
			if(!filterCategories[3].getText().startsWith("*"))
				filterCategories[3].setText("*"+filterCategories[3].getText());
		}
		
		// Shown for non-power users when at least one category flag is off, the same case in which
		// some category gets a star.
		if(!FileShareMidlet2.isPowerUser && 
				(!FileShareMidlet2.enableImages || !FileShareMidlet2.enableMusic ||
				 !FileShareMidlet2.enableMovie || !FileShareMidlet2.enableTvShow) )
		{
			this.premiumNote.setVisible(true);
		}
		
		
		// The icon index is the position of counter, as a string, in searchEngineIds: for counter
		// 3 and ids "1","3" it uses searchImages element 1. A counter missing from the ids gives
		// -1, and elementAt throws.
		welcomeLabel.setIcon((Bitmap)FileShareMidlet2.searchImages.elementAt(FileShareMidlet2.searchEngineIds.indexOf(String.valueOf(FileShareMidlet2.counter))));
		// An empty saved nick shows Guest; with credits shown the text reads like "Hello, Nick
		// (5credits)", otherwise it ends with a space.
		userLabel.setText("Hello, "+(RegistrationScreen2.savedNick.equals("") ? "Guest" : RegistrationScreen2.savedNick)+
				" "+(FileShareMidlet2.showDownloadsRemain? "("+FileShareMidlet2.downloadsRemain+"credits)" : ""));
		// Ad request for page 1 at the current screen width; the reply arrives in onData or
		// onError of this screen.
		if(FileShareMidlet2.showAds)
			RequestQueue.getInstance().enqueue(FileShareMidlet2.serverUrl+"?f=19&width="+MainController.getInstance().getScreenWidth()
						   + "&pagenumber="+1,null,this);
		return root;
	}
	
	public final void onAction(Event event) { 
		
		
		// The placeholder that PlaceholderTextListener puts back counts as an empty box.
		if(searchBox.getText().equals("") || searchBox.getText().equals("Write your text here"))
		{
			return;
		}
		// The listener is removed so repeated presses cannot start a second SearchThread
		// while one is running.
		searchButton.removeActionListener(this);
		
		// The center is emptied before the search starts, and this screen is passed to
		// SearchThread in both arguments.
		MainController.getInstance().showEmptyCenter();
		
		new SearchThread(this,this).start();
		
	}
	
	/**
	 * A failed ad request is ignored, and the screen keeps what it shows.
	 */
	public final void onError(String error) { }

	/**
	 * Parses the ad reply: a 4-byte count, then per offer a 4-byte type and two strings, name and
	 * url, each skipped by BinaryUtils.encodedLength. Any exception is swallowed, so a truncated
	 * reply keeps the buttons added so far.
	 */
	public final void onData(byte[] data) {
		try
		{
			
			int pos = 0;
			int offersSize = BinaryUtils.readInt(data, pos);
			pos +=4;
			// Read once, so every type 2 button goes to r+1 and each lands above the previous:
			// offers A then B show B first.
			int r = root.indexOf(welcomeLabel);
			for(int i=0; i<offersSize; i++)
			{
				int type = BinaryUtils.readInt(data, pos);
				pos+=4;
				String name = BinaryUtils.readString(data, pos);
				pos += BinaryUtils.encodedLength(name);
				String url = BinaryUtils.readString(data, pos);
				pos += BinaryUtils.encodedLength(url);
				
				
				Button button = new Button();
				button.getStyle().setPadding(0,0, 0, 0);
				
				button.getStyle().setMargin(0,0, 0, 0);
				button.setAlignment(4);
				button.getStyle().setFont(Font2.createFontFromParams(0, 0, 0), false);
				button.addActionListener(new OpenUrlAction(this, url));
				
				// Type 2 offers become text buttons at once and are recorded for removal on the
				// next getComponent.
				if(type == 2){
					button.setText(name);
					synchronized (pendingItems) {
						root.add(r+1, button);
						root.repaint();
						pendingItems.addElement(button);
					}
				}
				else{
					// For other types the name is fetched as a URL, and ItemDataCallback gets the
					// button and anchor index r; the button is not added here.
					RequestQueue.getInstance().enqueue(name, null, new ItemDataCallback(this,button,r));
				}
			}
			
		}catch(Exception e)
		{
		}
	}
	public final void indexChanged(int index)
	{
		// Power users may keep index 1 selected.
		if(FileShareMidlet2.isPowerUser)
			return;
		
        // A non-power user choosing index 1 while newResultsForPowerUsers is set gets a
        // StartupDelayThread, and the choice goes back to 0.
        if(index==1 && FileShareMidlet2.newResultsForPowerUsers)
        {
        	new StartupDelayThread(this).start();
        	filterChoice.setSelectedIndex(0, false);
        }
	}

	/**
	 * Static accessors handing the private fields to other classes of the package.
	 */
	static T9TextField getSearchBox(SearchScreen screen) {
		return screen.searchBox;
	}

	static Button getSearchButton(SearchScreen screen) {
		return screen.searchButton;
	}

	static Vector getPendingItems(SearchScreen screen) {
		return screen.pendingItems;
	}

	static Panel getRootPanel(SearchScreen screen) {
		return screen.root;
	}
	
}
