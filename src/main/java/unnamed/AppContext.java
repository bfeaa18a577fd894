package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The display of the toolkit and its one UI thread. init puts the full-screen GameScreen on the
 * MIDlet's display and starts the thread; from then on it alone handles keys and pointer events,
 * runs what callSerially queues (in order), ticks the animations of the current form and
 * paints it. Before init the calling thread counts as the UI thread.
 */
public final class AppContext implements Runnable {
    /**
     * Guards the queue; waiters for work done on the UI thread wait on it too.
     */
    static Object lock = new Object();
    private static final AppContext instance = new AppContext();
    private static final long TICK = 50L;

    private CanvasImplementation impl;
    private Thread thread;
    private boolean running;
    private final Vector queue = new Vector();
    private Screen current;
    private boolean repaintNeeded;
    private boolean painting;
    private Display display;
    private boolean onDisplay;
    private VideoSurface videoSurface;
    private long nextTick;

    private AppContext() {
    }

    /**
     * Shows the GameScreen on the MIDlet's display (while the MIDlet shows a screen of its own,
     * at the first form) and starts the UI thread; later calls do nothing.
     */
    public static void init(MIDlet midlet) {
        AppContext ctx = instance;
        synchronized (lock) {
            if (ctx.thread != null) {
                return;
            }
            ctx.impl = new CanvasImplementation();
            ctx.running = true;
            ctx.thread = new Thread(ctx, "UI");
        }
        ctx.display = Display.getDisplay(midlet);
        // A screen of the MIDlet's own (its splash) stays until the first form is shown.
        if (ctx.display.getCurrent() == null) {
            ctx.showCanvas();
        }
        ctx.thread.start();
    }

    public static AppContext getInstance() {
        return instance;
    }

    final CanvasImplementation getImpl() {
        return this.impl;
    }

    /**
     * The MIDlet's display, null before init; a native editor borrows it and gives it back to the
     * GameScreen.
     */
    final Display getDisplay() {
        return this.display;
    }

    /**
     * The store the media views place their players' pictures through, made on first use.
     */
    public final synchronized VideoSurface getVideoSurface() {
        if (this.videoSurface == null) {
            this.videoSurface = UiFactory.create();
        }
        return this.videoSurface;
    }

    /**
     * Whether the caller is on the UI thread (or no UI thread runs yet), so it may touch the
     * components now.
     */
    public final boolean isUiThread() {
        return this.thread == null || Thread.currentThread() == this.thread;
    }

    /**
     * Queues r to run on the UI thread after everything queued before it.
     */
    public final void callSerially(Runnable r) {
        synchronized (lock) {
            this.queue.addElement(r);
            lock.notifyAll();
        }
    }

    /**
     * Runs r on the UI thread and returns when it has run.
     */
    public final void invokeAndWait(Runnable r) {
        if (isUiThread()) {
            r.run();
            return;
        }
        TaskRunner task = new TaskRunner(r, 0);
        callSerially(task);
        while (!task.isDone()) {
            synchronized (lock) {
                try {
                    lock.wait(40L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    final void postEvent(int type, int a, int b) {
        callSerially(new InputEvent(type, a, b));
    }

    // ---------------------------------------------------------------- forms

    public final Screen getCurrent() {
        return this.current;
    }

    /**
     * Shows the form over the whole display, laid out, with its first focusable component
     * focused when none is.
     */
    public final void setCurrent(Screen form) {
        if (!this.onDisplay && this.display != null) {
            showCanvas();
        }
        this.current = form;
        if (form != null) {
            form.setX(0);
            form.setY(0);
            form.setWidth(getDisplayWidth());
            form.setHeight(getDisplayHeight());
            form.layout();
            if (form.getFocused() == null) {
                form.moveFocus(6);
            }
        }
        repaint();
    }

    private void showCanvas() {
        this.onDisplay = true;
        this.display.setCurrent(this.impl.getCanvas());
    }

    public final int getDisplayWidth() {
        return this.impl == null ? 0 : this.impl.getWidth();
    }

    public final int getDisplayHeight() {
        return this.impl == null ? 0 : this.impl.getHeight();
    }

    /**
     * The MIDP game action of a key code: 1 up, 6 down, 2 left, 5 right, 8 fire, 0 none.
     */
    public final int getGameAction(int keyCode) {
        return this.impl == null ? 0 : this.impl.getGameAction(keyCode);
    }

    /**
     * The emulated phone has two soft keys.
     */
    public final boolean isThirdSoftButton() {
        return false;
    }

    /**
     * Whether the phone offers a command of its own (a system menu) besides the soft keys; the
     * emulated one does not.
     */
    public final boolean hasSystemCommand() {
        return false;
    }

    /**
     * Whether the phone has a keyboard whose mode can be toggled; the emulated one has a keypad.
     */
    public final boolean supportsKeyboardToggle() {
        return false;
    }

    /**
     * Shows the form, from the UI thread.
     */
    public final void dispatch(Screen form) {
        form.show();
    }

    /**
     * Asks the UI thread to paint the current form again.
     */
    public final void repaint() {
        // List renderers set their text while the list paints; that asks for no second paint.
        if (this.painting && Thread.currentThread() == this.thread) {
            return;
        }
        synchronized (lock) {
            this.repaintNeeded = true;
            lock.notifyAll();
        }
    }

    /**
     * Stops the UI thread once the queued work is done.
     */
    public final void cleanup() {
        synchronized (lock) {
            this.running = false;
            lock.notifyAll();
        }
    }

    // ---------------------------------------------------------------- the UI thread

    public final void run() {
        while (step()) {
        }
    }

    /**
     * Runs r on a thread of its own while the UI thread goes on handling events and painting, and
     * returns when r is done: a modal dialog waits in it for its answer. Off the UI thread r simply
     * runs.
     */
    public final void invokeAndBlock(Runnable r) {
        if (!isUiThread()) {
            r.run();
            return;
        }
        TaskRunner task = new TaskRunner(r, 0);
        new Thread(task).start();
        while (!task.isDone() && step()) {
        }
    }

    /**
     * One pass of the UI thread: runs the next queued task or input event, or else animates the
     * current form when a tick is due and paints it when needed. False once cleanup stopped it.
     */
    private boolean step() {
        Object item = null;
        synchronized (lock) {
            if (this.queue.isEmpty() && this.running && !this.repaintNeeded) {
                long wait = this.nextTick - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        lock.wait(wait);
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (!this.queue.isEmpty()) {
                item = this.queue.elementAt(0);
                this.queue.removeElementAt(0);
            } else if (!this.running) {
                return false;
            }
        }
        if (item != null) {
            try {
                ((Runnable) item).run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return true;
        }
        Screen form = this.current;
        if (System.currentTimeMillis() >= this.nextTick) {
            this.nextTick = System.currentTimeMillis() + TICK;
            if (form != null && form.animate()) {
                this.repaintNeeded = true;
            }
        }
        boolean paint;
        synchronized (lock) {
            paint = this.repaintNeeded;
            this.repaintNeeded = false;
        }
        if (paint && form != null) {
            this.painting = true;
            try {
                this.impl.paint(form);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                this.painting = false;
            }
        }
        return true;
    }

    /**
     * A key, pointer or size event of the GameScreen, handled on the UI thread by the current
     * form.
     */
    private final class InputEvent implements Runnable {
        private final int type;
        private final int a;
        private final int b;

        InputEvent(int type, int a, int b) {
            this.type = type;
            this.a = a;
            this.b = b;
        }

        public final void run() {
            Screen form = AppContext.this.current;
            if (form == null) {
                return;
            }
            switch (this.type) {
                case CanvasImplementation.KEY_PRESSED:
                    form.keyPressed(this.a);
                    break;
                case CanvasImplementation.KEY_RELEASED:
                    form.keyReleased(this.a);
                    break;
                case CanvasImplementation.POINTER_PRESSED:
                    form.pointerPressed(this.a, this.b);
                    break;
                case CanvasImplementation.POINTER_RELEASED:
                    form.pointerReleased(this.a, this.b);
                    break;
                case CanvasImplementation.SIZE_CHANGED:
                    setCurrent(form);
                    break;
                default:
                    break;
            }
            repaint();
        }
    }
}
