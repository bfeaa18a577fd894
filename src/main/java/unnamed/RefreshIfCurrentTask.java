package unnamed;

final class RefreshIfCurrentTask implements Runnable{

    private CanvasCallback target;
    
    RefreshIfCurrentTask(final CanvasCallback target) {
        this.target = target;
    }

    public final void run() {
        // only refresh when the form is the one currently shown
        if(CanvasImplementation.getActiveComponent(this.target.implementation).getForm() == AppContext.getInstance().getCurrent()) {
            // The active component is looked up again here, so the form refreshed is the one
            // current at this moment.
            CanvasImplementation.getActiveComponent(this.target.implementation).getForm().refresh();
        }
    }
}
