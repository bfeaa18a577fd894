package unnamed;

import javax.microedition.media.Player;

/**
 * The player's Back: stops and closes the player, then runs the back command it stands for.
 */
final class PlayerBackCommand extends Command2 {
    private final MediaPlayerScreen screen;
    private final Command2 back;

    PlayerBackCommand(MediaPlayerScreen screen, String label, Command2 back) {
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
