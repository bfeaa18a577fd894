/*
 * Runnable that empties the registration screen's root panel, puts its status panel in the center,
 * then asks MainController to refresh.
 */
package unnamed;

final class RefreshTask implements Runnable {
	private RegistrationScreen2 owner;
	RefreshTask(RegistrationScreen2 owner){
		this.owner = owner;
	}
	
	public final void run(){
		RegistrationScreen2.getRootPanel(owner).removeAll();
		RegistrationScreen2.getRootPanel(owner).add("Center", RegistrationScreen2.getStatusPanel(owner));
		MainController.getInstance().refresh();
	}
}
