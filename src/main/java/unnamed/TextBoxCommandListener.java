/*
 * Handles commands from the host's text box; commands from other displayables are ignored. On OK,
 * the entered text is stored through Dialogs.storeHost with the host URL. Any command then clears
 * the text box, calls setActive on the connect item and runs a ReturnCallback.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener {
	final MainMidlet host;

	TextBoxCommandListener(MainMidlet host) {
		this.host = host;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == MainMidlet.getTextBox(host)) {
			if (command == MainMidlet.getOkCommand()) {
				final String url = MainMidlet.getTextBox(host).getString();
				Dialogs.storeHost(MainMidlet.getHostUrl(host), url);
			}
			MainMidlet.setTextBox(host, (TextBox) null);
			MainMidlet.getConnectItem(host).setActive(true);
			Dialogs.getInstance().run(new ReturnCallback(this));
		}
	}
}
