/*
 * Builds a credits screen and reacts to its three numbered buttons. The constructor creates a
 * radio group and check boxes, and initScreen builds the panel tree. getComponent throws until
 * initScreen has run, and each call refreshes the greeting and credits text from static
 * FileShareMidlet2 state. onAction picks the action from the first character of the pressed
 * button's label.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public final class CreditsScreen implements ActionListener
{
	private RadioButton[] categories = new RadioButton[4];
	private CheckBoxItem[] networks;
	private Panel root;
	private BaseTextField creditsList;
	private Label greeting;
	
	public CreditsScreen()
	{
		categories[0] = new RadioButton("Images");
		categories[1] = new RadioButton("Music");
		categories[2] = new RadioButton("Movies");
		categories[3] = new RadioButton("TV Shows");
		SelectionGroup group = new SelectionGroup();
		for (int i = 0; i < categories.length; i++)
			group.add(categories[i]);
		// Music is the option selected at start.
		group.setSelected(categories[1]);

		networks = new CheckBoxItem[2];
		networks[1] = new CheckBoxItem("Mobile Network");
		networks[0] = new CheckBoxItem("BitTorrent Network");
	}
	
	public final void initScreen()
	{
		// Load images when needed:
		try
		{
			// A failure to load images is only printed, and the screen is still built.
			ResourceLoader.load("/images.res");
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}

		root = new Panel(new FlowLayout(2));

		final Panel panel = new Panel(new BorderLayout());
		panel.add("Center", new Label("Credits"));

		this.greeting = new Label("Hello, Guest");
		greeting.setAlignment(1);
		root.add(greeting);
		creditsList = new BaseTextField(3, 50);
		Style s = creditsList.getStyle();
		s.setMargin(0, 0, 0, 0);
		s.setPadding(0,0,5,0);
		creditsList.setUnselectedStyle(s);
		s.setBorder(null);
		creditsList.setEditable(false);
		creditsList.setFocusable(false);
		creditsList.setSingleLine(false);
		creditsList.setScrollable(false);
		creditsList.setText(FileShareMidlet2.creditsText);
		root.add(creditsList);
		root.add(new Label("How to get more credits:"));
		final Button getMoreCredits = new Button("1.\tGet Credits");
		getMoreCredits.addActionListener(this);
		root.add(getMoreCredits);
		final Button inviteButton = new Button("2.\tInvite a friend (earn 10 credits)");
		inviteButton.addActionListener(this);
		root.add(inviteButton);
		final Button registerButton = new Button("3.\tRegister (earn 10 credits)");
		registerButton.addActionListener(this);
		root.add(registerButton);
	}
	
	public final Component getComponent()
	{
		if (this.root == null)
			throw new IllegalStateException("must call to init prior to getComponent");
		// Example: an empty saved nick gives "Hello, Guest " with a trailing space; with nick Bob,
		// showDownloadsRemain set and 5 remaining, it gives "Hello, Bob (5credits)".
		this.greeting.setText("Hello, " + (RegistrationScreen2.savedNick.equals("") ? "Guest" : RegistrationScreen2.savedNick ) + " " +(FileShareMidlet2.showDownloadsRemain ? ("(" + FileShareMidlet2.downloadsRemain +"credits)") : "") );
		creditsList.setText(FileShareMidlet2.creditsText);
		return this.root;
	}

	public final void onAction(final Event event)
	{
		// The leading digit of the button label selects the action.
		final Button button = ( Button )event.getValue();
		// Only the first character is parsed, so "1.\tGet Credits" gives 1; a label that starts
		// with a non-digit throws NumberFormatException.
		switch( Integer.parseInt(button.getText().substring(0, 1)))
		{
			case 1:
				// Server index 2 opens the billing URL, destroys the MIDlet and then falls through
				// into the index 1 request; any other index does nothing.
				switch (FileShareMidlet2.serverIndex)
				{
				case 2:
					try
					{
						((MIDlet)FileShareMidlet2.instance).platformRequest(FileShareMidlet2.billingUrl);
					}
					catch(final Exception e) { }
					((MIDlet)FileShareMidlet2.instance).notifyDestroyed();
					// falls through
				case 1:
					MainController.getInstance().showEmptyCenter();
					RequestQueue.getInstance().enqueue(FileShareMidlet2.serverUrl + "?f=4", null,
							new PhoneRegisterErrorCallback(this));
					break;
				}
				break;
			case 2:
				// Invite and register mark the event consumed and do their work on new threads,
				// away from the event thread.
				event.markConsumed();
				new ShowInviteThread(this).start();
				break;
			case 3:
				event.markConsumed();
				new BackgroundTaskThread(this).start();
				break;
			default:
		}
	}
}
