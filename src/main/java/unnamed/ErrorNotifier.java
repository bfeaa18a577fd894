package unnamed;

/**
 * Shows the generic login error alert; it is posted from LoginResponseHandler when AppContext is
 * not on its UI thread.
 */
final class ErrorNotifier implements Runnable {
    ErrorNotifier(final LoginResponseHandler loginResponseHandler) {
    }
    
    @Override
    public final void run() {
            AlertDialog.show("Error",
                            "An Error has occur.\nPlease try again later.",
                            null, null, 4, null, 6000L,
                            SlideTransition.createLinear(1, true, 1000));
    }
}
