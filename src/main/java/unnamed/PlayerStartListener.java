package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class PlayerStartListener implements PlayerListener{
    private final CachedWidget screen;
    
    PlayerStartListener(final MediaPlayerScreen arg0, final CachedWidget arg1) {
        this.screen = arg1;
    }
    
    /**
     * Only the "started" event triggers a repaint; all other player events are ignored.
     */
    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        if(event.equals("started")) {
            this.screen.repaint();
        }
    }
}
