/*
 * A GameCanvas that passes every key, pointer, resize and show or hide callback to the static
 * dispatch methods of CanvasImplementation, together with the stored implementation, so all input
 * handling lives there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameScreen extends GameCanvas {

    private Graphics graph;
    private CanvasImplementation game;
    
    GameScreen(CanvasImplementation game) {
        // False leaves key events unsuppressed, so the key callbacks below fire.
        super (false);
        this.game = game;
    }
     
    /**
     * GameCanvas returns a new Graphics on each call, so caching the first one lets every caller
     * share one object and its clip and translation.
     */
    public final Graphics getGraphics() {
        if(this.graph == null) {
            this.graph = super.getGraphics();
        }

        return this.graph;
    }

    protected final void keyPressed(final int keyCode) {

        CanvasImplementation.dispatchKeyPressed(this.game, keyCode);
    }

    protected final void keyReleased(final int keyCode) {
            
        CanvasImplementation.dispatchKeyReleased(this.game, keyCode);
    }

    protected final void pointerDragged(final int x, final int y) {
        
        CanvasImplementation.dispatchPointerDragged(this.game, x, y);
    }

    protected final void pointerPressed(final int x, final int y) {
        
        CanvasImplementation.dispatchPointerPressed(this.game, x, y);
    }

    protected final void pointerReleased(final int x, final int y) {
        
        CanvasImplementation.dispatchPointerReleased(this.game, x, y);
    }

    protected final void sizeChanged(final int width, final int height) {

        CanvasImplementation.dispatchSizeChanged(this.game, width, height);
    }

    protected final void hideNotify() {

        CanvasImplementation.dispatchHideNotify(this.game);
    }

    protected final void showNotify() {

        CanvasImplementation.dispatchShowNotify(this.game);
    }
}
