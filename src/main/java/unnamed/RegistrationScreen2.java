/*
 * Builds a registration screen out of three panels that rootPanel shows one at a time: an intro
 * with a register link, the form itself, and a status panel. buildUi() must run before
 * getComponent(), which refills the fields from the static saved values and shows the intro.
 * onAction() either starts a task for a link or validates the form, encodes it into a query on the
 * server URL and queues the request with this object as listener. onData() and onError() handle
 * the reply, handing UI work to callSerially when called off the UI thread; a successful reply
 * copies the fields into the static saved values.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;

public final class RegistrationScreen2 implements DownloadListener, ActionListener {
	private Panel registerPanel;
	private Panel formPanel;
	private Panel statusPanel;
	
	private Panel rootPanel;
	
	private T9TextField userNameField;
	private T9TextField emailField;
	private T9TextField countryField;
	private T9TextField passwordField;
	private T9TextField birthYearField;
	private ComboBox genderChoice;
	private ComboBox birthDayChoice;
	private ComboBox birthMonthChoice;
	private BaseTextField formArea;
	private BaseTextField statusArea;
	
	private Button registerLink;
	private Button	backToStatusLink;
	private Button	backToSearchLink;
	
	/**
	 * Values from the last successful registration, static so getComponent() can refill any
	 * instance; month and day are stored 1-based and gender as a list index.
	 */
	public static String savedNick="";
	public static String savedEmail="";
	public static String savedBirthYear="";
	public static int savedBirthMonth=1;
	public static int savedBirthDay=1;
	public static String savedCountry="";
	public static int savedGender=0;

	public void buildUi() {
		
		userNameField = new T9TextField();
		emailField = new T9TextField();
		emailField.setInputMode(1);
		birthYearField = new T9TextField();
		birthYearField.setInputMode("123");
		birthYearField.setModes(new String[]{"123"});
		birthYearField.setAlignment(4);
		
		countryField = new T9TextField();
		passwordField = new T9TextField();
		passwordField.setInputMode(65536);
		
		genderChoice = new ComboBox(new String[]{"Male","Female"});
		
		// Day and month labels start at 1, so the selected index plus 1 gives the value sent and
		// saved: e.g. index 0 is day 1.
		birthDayChoice = new ComboBox(new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29",
								"30","31"});
		birthMonthChoice = new ComboBox(new String[]{"1","2","3","4","5","6","7","8","9","10","11","12"});
		birthDayChoice.addItem((Object) "XX");
		birthMonthChoice.addItem((Object) "XX");
		genderChoice.addItem((Object) "XXXXXX");
		
		this.rootPanel = new Panel(new BorderLayout());
		this.registerPanel=new Panel(new BorderLayout());
		this.formPanel = new Panel(new BorderLayout());
		
		
		Label nameLabel=new Label("Become a power user");
		nameLabel.setAlignment(4);
		this.formPanel.add("North", nameLabel);
		this.formArea = new BaseTextField(50,50);
		this.formArea.setEditable(false);
		this.formArea.setFocusable(false);
		this.formArea.setGrowByContent(true);
		this.formArea.getStyle().setBorder((Border)null);
		this.formArea.setWrapping(true);
		this.formPanel.add("Center", this.formArea);
		
		
		this.registerLink = new Button("Click here to register.");
		this.registerLink.setAlignment(4);
		this.registerLink.addActionListener(this);
		this.registerLink.getStyle().setBorder((Border)null);
		this.registerLink.getStyle().setFont(Font2.createFontFromParams(0, 4, 0));
		Panel registerDownloadPanel = new Panel(new BorderLayout());
		registerDownloadPanel.add("East", new Label(""));
		registerDownloadPanel.add("West", new Label(""));
		registerDownloadPanel.add("Center", this.registerLink);
		this.formPanel.add("South", registerDownloadPanel);
		
		this.statusPanel = new Panel(new BorderLayout());
		this.statusArea = new BaseTextField(50,50);
		this.statusArea.setEditable(false);
		this.statusArea.setFocusable(false);
		this.statusArea.setGrowByContent(true);
		this.statusArea.getStyle().setBorder((Border)null);
		this.statusArea.setWrapping(true);
		this.statusPanel.add("Center", this.statusArea);
		this.backToStatusLink = new Button("Back to download status");
		this.backToStatusLink.addActionListener(this);
		this.backToSearchLink = new Button("Back to search");
		this.backToSearchLink.addActionListener(this);
		this.backToStatusLink.setAlignment(4);
		this.backToSearchLink.setAlignment(4);
		Panel downloadSearchPanel = new Panel(new FlowLayout(2));
		Panel downloadSearchContainerPanel = new Panel(new BorderLayout());
		downloadSearchPanel.add(this.backToStatusLink);
		downloadSearchPanel.add(this.backToSearchLink);
		downloadSearchContainerPanel.add("East", new Label(""));
		downloadSearchContainerPanel.add("West", new Label(""));
		downloadSearchContainerPanel.add("Center", downloadSearchPanel);
		this.statusPanel.add("South", downloadSearchContainerPanel);
		
		
		
		Panel centerPanel = new Panel(new FlowLayout(2));
		centerPanel.getStyle().setPadding(0, 0, 0, 0);
		centerPanel.getStyle().setMargin(0, 0, 0, 0);
		this.registerPanel.add("Center", centerPanel);
		
		// A missing or unreadable resource file is ignored and the header falls back to a text
		// label.
		ResourceLoader rl = null;
		try {
			rl = ResourceLoader.load("/images.res");
		} catch (IOException e) {
		}

		Label header = rl != null ? new Label(rl.getImage("banner")) : new Label("banner");
		
		
		header.setAlignment(4);
		Panel registrationPanel = new Panel(new BorderLayout());
		registrationPanel.setHeight(18);
		registrationPanel.add("Center", new Label("              Registration"));
		this.registerPanel.add("North", registrationPanel);
		
		Panel userNamePanel = new Panel(new FlowLayout(1));
		userNamePanel.add(new Label("User name:"));
		userNamePanel.add(userNameField);
		centerPanel.add((Component) userNamePanel);
		
		Panel passwordPanel = new Panel(new FlowLayout(1));
		passwordPanel.add(new Label("Password:"));
		passwordPanel.add(passwordField);
		centerPanel.add((Component) passwordPanel);

		Panel emailAddrPanel = new Panel(new FlowLayout(1));
		emailAddrPanel.add(new Label("Email:"));
		emailAddrPanel.add(emailField);
		centerPanel.add((Component) emailAddrPanel);
		
		// Next/previous navigation runs name, password, email, birth date, gender, country, and
		// the same chain in reverse.
		userNameField.setNextField(passwordField);
		passwordField.setPrevField(userNameField);
		passwordField.setNextField(emailField);
		emailField.setPrevField(passwordField);
		
		emailField.setNextField(birthDayChoice);
		
		Panel birthDatePanel = new Panel(new FlowLayout(1));
		birthDatePanel.add(new Label("Birth date:"));	
		birthDatePanel.add(this.birthDayChoice);
		
		new Label("/"); 
		birthDatePanel.add(this.birthMonthChoice);
		
		
		new Label("/"); 
		birthDatePanel.add(birthYearField);
		centerPanel.add((Component) birthDatePanel);		
		
		Panel genderPanel = new Panel(new FlowLayout(1));
		genderPanel.add(new Label("Gender:"));
		genderPanel.add(this.genderChoice);
		genderChoice.setPrevField(birthDayChoice);
		birthDayChoice.setNextField(genderChoice);
		birthDayChoice.setPrevField(emailField);
		// Left/right navigation cycles through the date row: right goes day, month, year, back to
		// day, and left runs the reverse.
		birthDayChoice.setRightField(birthMonthChoice);
		birthDayChoice.setLeftField(birthYearField);
		birthMonthChoice.setRightField(birthYearField);
		birthMonthChoice.setLeftField(birthDayChoice);
		birthYearField.setRightField(birthDayChoice);
		birthYearField.setLeftField(birthMonthChoice);
		
		// Month and year share the day's next and previous targets, so leaving the date row from
		// any part lands on gender or on email.
		birthYearField.setNextField(genderChoice);
		birthMonthChoice.setNextField(genderChoice);
		genderChoice.setNextField(countryField);
		birthYearField.setPrevField(emailField);
		birthMonthChoice.setPrevField(emailField);
		countryField.setPrevField(genderChoice);
		
		
		centerPanel.add((Component) genderPanel);
		
		Panel countryPanel = new Panel(new FlowLayout(1));
		countryPanel.add(new Label("Country:"));
		countryPanel.add(this.countryField);
		centerPanel.add((Component) countryPanel);
		
		// Save is the only button with this listener that onAction() does not match by identity,
		// so it reaches the validation branch.
		Button saveButton = new Button("Save");
		saveButton.setAlignment(4);
		saveButton.addActionListener(this);
		Panel registerBottomPanel = new Panel(new BorderLayout());
		registerBottomPanel.add("Center", saveButton);
		registerBottomPanel.add("East", new Label(" "));
		registerBottomPanel.add("West", new Label(" "));
		this.registerPanel.add("South", registerBottomPanel);
	}

	/**
	 * Refills the form from the saved values, turning 1-based month and day back into indices, and
	 * loads both text blocks from FileShareMidlet2. Each call empties rootPanel and shows the
	 * intro panel with focus on the register link, replacing whichever panel was shown before.
	 */
	public Component getComponent() {
		this.userNameField.setText(savedNick);
		this.emailField.setText(savedEmail);
		this.birthYearField.setText(savedBirthYear);	
		this.birthMonthChoice.setSelectedIndex(savedBirthMonth-1, false);
		this.birthDayChoice.setSelectedIndex(savedBirthDay-1, false);
		this.countryField.setText(savedCountry);
		this.genderChoice.setSelectedIndex(savedGender, false);
		
		
		rootPanel.removeAll();
		this.formArea.setText(FileShareMidlet2.powerUserTextValue);
		this.statusArea.setText(FileShareMidlet2.powerUserText2Value);
		
		
		rootPanel.add("Center", this.formPanel);
		registerLink.setFocus(true);
		registerLink.repaint();

		if (rootPanel == null) {
			throw new IllegalStateException("must call to init prior to getComponent");
		}

		return this.rootPanel;
	}

	/**
	 * Dispatches on the event value: each of the three links starts its own task, and any other
	 * source is treated as Save.
	 */
	public void onAction(Event event)
	{
		Object source = event.getValue();
		if ( source == this.registerLink)
		{
			// Only the register link empties rootPanel here; the two back links leave it as it is.
			rootPanel.removeAll();
			new ShowRegisterTask(this).start();
		}
		else
		{
			if ( source == this.backToStatusLink )
			{
				new ShowStatusTask(this).start();
			}
			else
			{
				if ( source == this.backToSearchLink )
				{
					new ShowSearchTask(this).start();
				}	
				else
				{
					// Each failed check appends one line, so a single alert lists every problem at
					// once.
					String error = "";
					if ( userNameField.getText().trim().equals("") )
						error += "Please enter a user name.\n";
					if ( passwordField.getText().trim().equals("") )
						error += "Please enter a password.\n";
					if ( !( emailField.getText().trim().equals("") ) )
					{
						String et=emailField.getText();
						int fAt=et.indexOf('@');
						int lAt=et.lastIndexOf('@');
						int lDot=et.lastIndexOf('.');
						if (!(fAt>0 && fAt==lAt && lDot>lAt+1 && lDot<=et.length()-3))
							error += "Please enter a valid email.\n";
					}
					else
						error += "Please enter a valid email.\n";
					if ( countryField.getText().trim().equals("") )
						error += "Please enter your country.\n";
					// The year must be non-empty after trimming and at most four characters
					// untrimmed.
					if ( birthYearField.getText().trim().equals("") || (birthYearField.getText().length()>4) )
						error += "Please enter a correct birth year.\n";
					
					// Any error shows the alert and returns without sending a request.
					if ( !( error.equals("") ) )
					{
						AlertDialog.show("Registration", new StringBuffer(String.valueOf(error)).toString(), null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
						return;
					}
					// Every text value goes through UrlEncoder in "unicode" mode, so each
					// character becomes a %xx escape, letters included; month and day are sent
					// 1-based, and sex as the raw list index.
					String	url = new StringBuffer(String.valueOf(FileShareMidlet2.serverUrl)).append(
							new StringBuffer("?f=14&nick=").append(UrlEncoder.encode(this.userNameField.getText(), "unicode")).append("&email=").
							append(UrlEncoder.encode(this.emailField.getText(), "unicode")).append("&birthyear=").append(UrlEncoder.encode(this.birthYearField.getText(), "unicode")).
							append("&birthmonth=").append(UrlEncoder.encode(String.valueOf(this.birthMonthChoice.getSelectedIndex()+1), "unicode")).append("&birthday=").append(UrlEncoder.encode(String.valueOf(this.birthDayChoice.getSelectedIndex()+1), "unicode")).append(
							"&sex=").append(this.genderChoice.getSelectedIndex()).append("&country=").append(UrlEncoder.encode(this.countryField.getText(), "unicode")).append(
							"&userPass=").append(UrlEncoder.encode(this.passwordField.getText(), "unicode")).toString()).toString();
					// The request is queued with this screen as its listener, and the centre of
					// the main view is emptied meanwhile.
					RequestQueue.getInstance().enqueue(url, null, this);
					MainController.getInstance().showEmptyCenter();
				}
			}
		}
	}

	/**
	 * Rendering resumes first. Off the UI thread, the alert is deferred to a scheduled
	 * task; otherwise it is shown at once.
	 */
	public void onError(String msg) {
		MainController.getInstance().resumeRender();
		if ( !(AppContext.getInstance().isUiThread()) ) {
			AppContext.getInstance().callSerially(new RegistrationErrorTask(this));
			return;
		}
		
		// The msg argument is not shown; the user sees a fixed message.
		AlertDialog.show("Error", "An Error has occur during registration please try again later.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
		
	}

	/**
	 * A reply of four bytes or more carries a status int at offset 0: 0 means the user name is
	 * taken and 1 the email. Either case focuses the offending field and raises an alert, inline
	 * on the UI thread or through callSerially otherwise.
	 */
	public void onData(byte[] data) {
		MainController.getInstance().resumeRender();
		if ( data.length >= 4 ) {
			if ( BinaryUtils.readInt(data, 0) == 0) {
				// Focus moves before the thread check, so it is set even when the alert itself is
				// deferred.
				this.userNameField.setFocus(true);
				
				if ( !AppContext.getInstance().isUiThread()) {
					AppContext.getInstance().callSerially(new ShowNameTakenTask(this));
					return;
				}
				
				AlertDialog.show("Registration", "User name already exists.\nPlease select a different user name.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
				return;
			}

			if ( BinaryUtils.readInt(data, 0) == 1 ) {
				this.emailField.setFocus(true);
				if ( !AppContext.getInstance().isUiThread()) {
					AppContext.getInstance().callSerially(new ShowEmailTakenTask(this));
					return;
				}
				
				AlertDialog.show("Registration", "Email already exists.\nPlease use a different Email.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
				return;
			}
		}
		// Any shorter reply, or a status other than 0 or 1, counts as success, and the entered
		// values are remembered for the next getComponent().
		savedNick=this.userNameField.getText();
		savedEmail=this.emailField.getText();
		savedBirthYear=this.birthYearField.getText();	
		savedBirthMonth=this.birthMonthChoice.getSelectedIndex()+1;
		savedBirthDay=this.birthDayChoice.getSelectedIndex()+1;
		savedCountry=this.countryField.getText();
		savedGender=this.genderChoice.getSelectedIndex();
		// Off the UI thread, the panel swap runs through a scheduled task; otherwise it happens inline
		// below.
		if ( !AppContext.getInstance().isUiThread()) {
			AppContext.getInstance().callSerially(new RefreshTask(this));
			return;
		}
		
		// Replaces whatever rootPanel holds with the status panel, then asks the controller to
		// refresh.
		this.rootPanel.removeAll();
		this.rootPanel.add("Center", this.statusPanel);
		MainController.getInstance().refresh();
	}

	/**
	 * Package-level static accessors expose the private panels to other classes in this package.
	 */
	static Panel getRootPanel(RegistrationScreen2 registrationScreen2) {
		return registrationScreen2.rootPanel;
	}

	static Panel getRegisterPanel(RegistrationScreen2 registrationScreen2) {
		return registrationScreen2.registerPanel;
	}

	static Panel getStatusPanel(RegistrationScreen2 registrationScreen2) {
		return registrationScreen2.statusPanel;
	}
	
	
}
