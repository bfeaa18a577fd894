package unnamed;

import javax.microedition.media.Player;

/**
 * The player's Back: stops and closes the player, then runs the back command it stands for.
 */
final class PlayerBackCommand extends ScreenCommand {
    private final MediaPlayerScreen screen;
    private final ScreenCommand back;

    PlayerBackCommand(MediaPlayerScreen screen, String label, ScreenCommand back) {
        super(label);
        this.screen = screen;
        this.back = back;
    }

    public final void onAction(Event event) {
        Player player = MediaPlayerScreen.getPlayer(this.screen);
        if (player != null) {
            try {
                player.stop();
            }
            catch (Exception ex) {
            }
            player.close();
        }
        this.back.onAction(event);
    }
}
