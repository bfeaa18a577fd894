/*
 * Repaints the video view when the player reports "started", the PlayerListener.STARTED value.
 * Every other player event is ignored.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class PlayerStartListener implements PlayerListener{
    /**
     * The component repainted once playback starts.
     */
    private final CachedWidget videoView;
    
    PlayerStartListener(final MediaPlayerScreen screen, final CachedWidget videoView) {
        this.videoView = videoView;
    }
    
    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        if(event.equals("started")) {
            this.videoView.repaint();
        }
    }
}
