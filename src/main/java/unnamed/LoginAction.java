/*
 * Sends a login request built from the nickname and password fields after calling showEmptyCenter.
 * LoginResponseHandler deals with the reply.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class LoginAction implements ActionListener {
    final MainController app;
    private final BaseTextField form;
    private final Button button;
    private final T9TextField nickField;
    private final T9TextField passField;

    LoginAction(final MainController app, final T9TextField nickField, final T9TextField passField, final BaseTextField form, final Button button) {
        this.app = app;
        this.nickField = nickField;
        this.passField = passField;
        this.form = form;
        this.button = button;
    }

    public final void onAction(final Event event) {
        // Runs before the request is queued, so the controller's view changes even if the request
        // later fails.
        this.app.showEmptyCenter();
        StringBuffer buf = new StringBuffer();
        buf.append(FileShareMidlet2.serverUrl);
        buf.append("?f=18&userNick=");
        buf.append(UrlEncoder.encode(this.nickField.getText(), "unicode"));
        buf.append("&userPass=");
        buf.append(UrlEncoder.encode(this.passField.getText(), "unicode"));
        // The handler receives this action plus the form and button, so it can act on them when
        // the reply arrives.
        RequestQueue.getInstance().enqueue(buf.toString(), null, new LoginResponseHandler(this, this.form, this.button));
    }
}
