/*
 * Runs one of two jobs, chosen by the constructor used. Built with a screen, it dispatches the
 * screen, or, when a painter is given, waits until the screen, which must be an AlertDialog, is
 * shown and then installs the painter as its background. Built with a runnable, the mode decides:
 * 0 runs it, sets done and wakes one waiter on AppContext.lock; 1 runs it and keeps a thrown
 * RuntimeException for getError; 2 only polls every 40 ms until done is set.
 */
package unnamed;

final class TaskRunner
    implements Runnable
{
    private Screen component;
    private BackgroundPainter painter;
    private int mode;
    private Runnable task;
    private RuntimeException error;
    private boolean done = false;


    public TaskRunner(Screen component, BackgroundPainter painter)
    {
        this.component = component;
        this.painter = painter;
    }

    public TaskRunner(Runnable call, int mode)
    {
        this.task = call;
        this.mode = mode;
    }

    public final RuntimeException getError()
    {
        return error;
    }

    public final boolean isDone()
    {
        return done;
    }

    public final void run()
    {
        if (this.component != null)
        {
            if (this.painter == null)
            {
                AppContext.getInstance().dispatch(this.component);
                return;
            }
            AlertDialog dialog = (AlertDialog) this.component;

            // Polls in 40 ms waits on the shared lock, because the painter is set only after the
            // dialog reports itself shown.
            while (!dialog.isShown()) try
            {
                synchronized (AppContext.lock)
                {
                    AppContext.lock.wait(40L);
                }
            } catch (InterruptedException ex)
            {
            }
            this.component.getStyle().setBgPainter(this.painter);
            return;
        }
        // Modes other than 0, 1 and 2 do nothing.
        switch (mode)
        {
        case 0:
            task.run();
            done = true;
            synchronized (AppContext.lock)
            {
                AppContext.lock.notify();
            }
            return;
        case 1:
            try
            {
                task.run();
            } catch (RuntimeException ex)
            {
                error = ex;
            }
            return;
        case 2:
            while (!done)
            {
                synchronized (AppContext.lock)
                {
                    try
                    {
                        AppContext.lock.wait(40L);
                    } catch (InterruptedException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
