package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Forwards every canvas callback to the CanvasImplementation that owns this screen.
 */
final class GameScreen extends GameCanvas {

    private Graphics graph;
    private CanvasImplementation game;
    
    GameScreen(CanvasImplementation game) {
        // false keeps key events delivered to keyPressed and keyReleased instead of suppressing
        // them.
        super (false);
        this.game = game;
    }
     
    /**
     * Caches the first Graphics so every caller draws through the same object.
     */
    public final Graphics getGraphics() {
        if(this.graph == null) {
            this.graph = super.getGraphics();
        }

        return this.graph;
    }

    /**
     * Each callback passes its owning game to a static dispatcher, so all input flows through one
     * place.
     */
    protected final void keyPressed(final int arg0) {

        CanvasImplementation.dispatchKeyPressed(this.game, arg0);
    }

    protected final void keyReleased(final int arg0) {
            
        CanvasImplementation.dispatchKeyReleased(this.game, arg0);
    }

    protected final void pointerDragged(final int arg0, final int arg1) {
        
        CanvasImplementation.dispatchPointerDragged(this.game, arg0, arg1);
    }

    protected final void pointerPressed(final int arg0, final int arg1) {
        
        CanvasImplementation.dispatchPointerPressed(this.game, arg0, arg1);
    }

    protected final void pointerReleased(final int arg0, final int arg1) {
        
        CanvasImplementation.dispatchPointerReleased(this.game, arg0, arg1);
    }

    protected final void sizeChanged(final int arg0, final int arg1) {

        CanvasImplementation.dispatchSizeChanged(this.game, arg0, arg1);
    }

    protected final void hideNotify() {

        CanvasImplementation.dispatchHideNotify(this.game);
    }

    protected final void showNotify() {

        CanvasImplementation.dispatchShowNotify(this.game);
    }
}
