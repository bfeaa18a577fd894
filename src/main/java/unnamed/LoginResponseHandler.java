/*
 * Handles the reply to a login request. A reply shorter than four bytes goes to onError. Otherwise
 * a leading int decides: 0 shows a wrong-credentials message, and any other value leads to reading
 * key=value lines after it. If isEmailActive is not 1, an email-confirmation alert is shown.
 * Otherwise the login dialog is closed, the profile values are stored in RegistrationScreen2 and
 * FileShareMidlet2 statics, and the main views are built and redrawn. Alerts are shown directly on
 * the UI thread and posted with callSerially from any other thread.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.ByteArrayInputStream;

final class LoginResponseHandler implements DownloadListener {
    private LoginAction controller;
    private final BaseTextField statusBar;
    private final Button mainForm;
        
    LoginResponseHandler(final LoginAction controller, final BaseTextField statusBar, final Button mainForm) {
        this.controller = controller;
        this.statusBar = statusBar;
        this.mainForm = mainForm;
    }
    
    public final void onError(final String s) {
        // Rendering is resumed on every path. On the UI thread the alert is shown at once,
        // otherwise an ErrorNotifier is posted.
        this.controller.app.resumeRender();
        if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Error",
                            "An Error has occur.\nPlease try again later.",
                            null, null, 4, null, 6000L,
                            SlideTransition.createLinear(1, true, 1000));
        }
        else {
            AppContext.getInstance().callSerially(new ErrorNotifier(this));
        }
    }
    
    public final void onData(final byte[] array) {
        // A reply needs at least the 4-byte result int. Shorter data, including an empty array,
        // takes the error path, and onError resumes rendering itself.
        if (array.length < 4) {
            this.onError("");
            return;
        }
        this.controller.app.resumeRender();
        // 0 rejects the credentials. 1 also sets isPowerUser further down, and any other nonzero
        // value logs in as a normal user.
        final int result = BinaryUtils.readInt(array, 0);
        if (result == 0) {
            this.statusBar.setText("Wrong UserName or Password");
            return;
        }
        // Stays false unless a line gives isEmailActive=1. A missing key, a value that is not a
        // number, or a read error all lead to the confirm-email branch.
        boolean emailActive = false;
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array, 4, array.length - 4);
        try {
            String line = BinaryUtils.readLine(byteArrayInputStream);
            while (line != null) {
                if (line.startsWith("isEmailActive")) {
                    try {
                        // The value is everything after the first '=', trimmed, so "isEmailActive
                        // = 1" yields 1. With no '=', the whole line is parsed, fails, and the
                        // flag stays false.
                        emailActive = (Integer.parseInt(line.substring(line.indexOf('=') + 1).trim()) == 1);
                    }
                    catch (Exception ex) {}
                }
                line = BinaryUtils.readLine(byteArrayInputStream);
            }
        }
        catch (Exception ex2) {}
        if (!emailActive) {
            if (AppContext.getInstance().isUiThread()) {
                AlertDialog.show("Info",
                                "You need to confirm your email address.\nan email has been sent to you please confirm it.",
                                null, null, 4, null, 6000L,
                                SlideTransition.createLinear(1, true, 1000));
                
            }
            else {
                AppContext.getInstance().callSerially(new ConfirmEmailNotice(this));
            }
        }
        else {
            // Disposes the alert in front on the button's form before the profile values are read
            // and the views are built.
            final AlertDialog ad = (AlertDialog)this.mainForm.getForm().getCurrentItem();
            ad.dispose();
            FileShareMidlet2.isRegister = true;
            // A second stream over the same bytes is needed, because the first one was read to its
            // end.
            final ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(array, 4, array.length - 4);
            try {
                // Keys are matched by prefix, and each line is tested against every key. A numeric
                // value that fails to parse leaves that saved field as it was.
                for (String line = BinaryUtils.readLine(byteArrayInputStream2); line != null; line = BinaryUtils.readLine(byteArrayInputStream2)) {
                    if (line.startsWith("userNick")) {
                        RegistrationScreen2.savedNick = line.substring(line.indexOf('=') + 1).trim();
                    }
                    if (line.startsWith("userEmail")) {
                        RegistrationScreen2.savedEmail = line.substring(line.indexOf('=') + 1).trim();
                    }
                    if (line.startsWith("userBirthYear")) {
                        try {
                            RegistrationScreen2.savedBirthYear = line.substring(line.indexOf('=') + 1).trim();
                        }
                        catch (Exception ex3) {}
                    }
                    if (line.startsWith("userBirthMonth")) {
                        try {
                            RegistrationScreen2.savedBirthMonth = Integer.parseInt(line.substring(line.indexOf('=') + 1).trim());
                        }
                        catch (Exception ex4) {}
                    }
                    if (line.startsWith("userBirthDay")) {
                        try {
                            RegistrationScreen2.savedBirthDay = Integer.parseInt(line.substring(line.indexOf('=') + 1).trim());
                        }
                        catch (Exception ex5) {}
                    }
                    if (line.startsWith("userCountry")) {
                        RegistrationScreen2.savedCountry = line.substring(line.indexOf('=') + 1).trim();
                    }
                    if (line.startsWith("userID")) {
                        // The user id is saved under userID and sent out through sendHeaders as
                        // soon as it is read.
                        FileShareMidlet2.userId = line.substring(line.indexOf('=') + 1).trim();
                        SettingsStore.getInstance().save("userID", FileShareMidlet2.userId);
                        FileShareMidlet2.sendHeaders();
                    }
                    if (line.startsWith("userSex")) {
                        try {
                            RegistrationScreen2.savedGender = Integer.parseInt(line.substring(line.indexOf('=') + 1).trim());
                        }
                        catch (Exception ex6) {}
                    }
                }
            }
            catch (Exception ex7) {}
            if (result == 1) {
                FileShareMidlet2.isPowerUser = true;
            }
            // showAds is switched off only while the four views build their components, then set
            // back to its earlier value.
            final boolean showAds = FileShareMidlet2.showAds;
            FileShareMidlet2.showAds = false;
            this.controller.app.transfersView.getComponent();
            this.controller.app.powerUsersView.getComponent();
            this.controller.app.settingsView.getComponent();
            this.controller.app.searchFormView.getComponent();
            FileShareMidlet2.showAds = showAds;
            // The layout is revalidated before repainting, so the newly built views are positioned
            // before they are drawn.
            this.controller.app.mainForm.revalidate();
            this.controller.app.mainForm.repaint();
        }
    }
}
