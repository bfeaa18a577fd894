/*
 * Plays a local media file on a screen with pause, play and mute buttons, plus a fullscreen button
 * for video. put closes any earlier player and opens the file. For a .url file, the file's text is
 * appended to FileShareMidlet2.rtspPrefix to form the stream address. put then creates and
 * realizes a Player and sets the screen up for audio or video. swapCommands must follow put: it
 * installs Back, binds the volume keys, shows the screen and starts audio. onAction handles the
 * buttons and volume keys using the playing and muted flags, and static accessors expose the
 * private state to the package.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MediaPlayerScreen implements ActionListener, FileHandler
{
    private Screen form;
    private CachedWidget videoView;
    private Button pauseButton;
    private Button playButton;
    private Button muteButton;
    private Button fullscreenButton;
    /**
     * Maps lower-case file extensions to the content types passed to Manager.createPlayer.
     */
    private Hashtable mimeTypes;
    private Player player;
    /**
     * Set to true by swapCommands and changed by Play and Pause. A press that matches the current
     * state is ignored.
     */
    private boolean playing;
    /**
     * Holds the stream of the last load. For a .url file it is the descriptor file's stream, which
     * is closed after reading.
     */
    private InputStream inputStream;
    private ScreenCommand fullscreenAction;
    private ScreenCommand backCommand;
    private boolean muted;
    /**
     * Reset to false on each put and otherwise changed only through setLoaded.
     */
    private boolean loaded;
    /**
     * 1 means video and 2 means audio. put sets it and swapCommands reads it.
     */
    private int mediaType;
    private Panel controlBar;
    
    /**
     * Builds the type table, the buttons and the control bar once, so put can be called again and
     * again on the same screen.
     */
    public MediaPlayerScreen() {
        this.inputStream = null;
        this.mimeTypes = new Hashtable();
        this.mimeTypes.put("3gp", "video/3gp");
        this.mimeTypes.put("mpg", "video/mpeg");
        this.mimeTypes.put("mpeg", "video/mpeg");
        this.mimeTypes.put("mp3", "audio/mp3");
        this.mimeTypes.put("wav", "audio/x-wav");
        this.mimeTypes.put("mid", "audio/midi");
        this.form = new Screen("");
        this.form.setLayout(new BorderLayout());
        this.fullscreenAction = new FullscreenCommand(this, "fullscreen");
        ResourceLoader resource = null;
        try {
            resource = ResourceLoader.load("/images.res");
        }
        catch (IOException ex) {}
        // When images.res cannot be loaded, plain text buttons stand in for the icon buttons. Both
        // branches create all four buttons, so later code can use each of them.
        if (resource != null) {
            this.muteButton = new MuteButton(this, resource.getImage("muteBtn"));
            this.muteButton.setSelectedIcon(resource.getImage("muteBtnSel"));
            this.fullscreenButton = new FullscreenButton(this, resource.getImage("fullBtn"));
            this.fullscreenButton.setSelectedIcon(resource.getImage("fullBtnSel"));
            this.pauseButton = new PauseButton(this, resource.getImage("pauseBtn"));
            this.pauseButton.setSelectedIcon(resource.getImage("pauseBtnSel"));
            this.playButton = new PlayButton(this, resource.getImage("playBtn"));
            this.playButton.setSelectedIcon(resource.getImage("playBtnSel"));
        }
        else {
            this.pauseButton = new Button("Pause");
            this.playButton = new Button("Start");
            this.muteButton = new Button("Mute");
            this.fullscreenButton = new Button("Fullscreen");
        }
        this.pauseButton.setAlignment(4);
        this.playButton.setAlignment(4);
        this.muteButton.setAlignment(4);
        this.fullscreenButton.setAlignment(4);
        (this.controlBar = new Panel(new GridLayout(1, 4))).add(this.pauseButton);
        // The grid has four cells, and only three are filled until swapCommands adds the
        // fullscreen button for video.
        this.controlBar.add(this.playButton);
        this.controlBar.add(this.muteButton);
        // The fullscreen button is kept out of the bar here. swapCommands adds it, for video only.
        this.form.add("South", this.controlBar);
        // The screen listens to all four buttons itself, and onAction tells them apart by the
        // event value.
        this.pauseButton.addActionListener(this);
        this.playButton.addActionListener(this);
        this.muteButton.addActionListener(this);
        this.fullscreenButton.addActionListener(this);
    }
    
    /**
     * Loads a new file into the same screen. muted and loaded are reset for the new file, and any
     * earlier player is released first.
     */
    public final void put(final String fileName, final String path) {
        try {
            this.muted = false;
            this.loaded = false;
            // The fullscreen button is removed on every load, and swapCommands adds it again when
            // mediaType is 1.
            this.controlBar.remove(this.fullscreenButton);
            if (this.player != null) {
                try {
                    // A failing stop is ignored, so close still runs for the old player.
                    this.player.stop();
                }
                catch (Exception ex) {}
                this.player.close();
            }
            this.player = null;
            String contentType = "";
            // The extension is the text after the last '.'. "clip.3gp" gives "3gp", and a
            // name with no dot is used whole.
            final String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            if (extension.equals("url")) {
                // The descriptor file is read byte by byte. Its whole content, decoded with the
                // platform default charset, becomes the part of the locator after rtspPrefix.
                final FileConnection fileConnection = (FileConnection)Connector.open("file:///" + path);
                this.inputStream = fileConnection.openInputStream();
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int read;
                while ((read = this.inputStream.read()) != -1) {
                    byteArrayOutputStream.write(read);
                }
                try {
                    this.inputStream.close();
                    fileConnection.close();
                }
                catch (Exception ex2) {}
                this.player = Manager.createPlayer(FileShareMidlet2.rtspPrefix + new String(byteArrayOutputStream.toByteArray()));
            }
            else {
                // The lookup lower-cases the extension, so "CLIP.MP3" finds audio/mp3. Only an
                // exact lower-case "url" takes the stream branch above.
                contentType = (String)this.mimeTypes.get(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
                this.player = Manager.createPlayer(this.inputStream = Connector.openInputStream("file:///" + path), contentType);
            }
            // The player is only realized here. Playback starts later, from swapCommands or from the
            // player listener.
            this.player.realize();
            // Removes the earlier video widget, so the center holds at most the current player's
            // view.
            if (this.videoView != null) {
                this.form.remove(this.videoView);
            }
            this.videoView = null;
            // 2 is audio and 1 is video. A .url stream leaves contentType empty, and an extension
            // missing from the table leaves it null, so both are treated as video.
            this.mediaType = 2;
            if (contentType == null || !contentType.startsWith("audio")) {
                this.mediaType = 1;
                this.videoView = new CachedWidget(this.player);
                this.player.addPlayerListener(new PlayerStartListener(this, this.videoView));
                this.form.getStyle().setTransparency(0);
                this.form.getStyle().setBgImage(MainController.getInstance().getResources().getImage("loading"));
                this.form.add("Center", this.videoView);
                // Returning here skips the music background, which is set for audio only.
                return;
            }
            this.form.getStyle().setBgImage(MainController.getInstance().getResources().getImage("musicBG"));
        }
        catch (Throwable thrown) {
            // Any failure, checked or not, leaves put unchanged through rethrow, so callers can
            // receive IOException or MediaException although put declares neither.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Returns this same instance, so every caller shares one screen and one player.
     */
    @Override
    public final FileHandler duplicate() {
        return this;
    }
    
    /**
     * put must run first, because it sets player, mediaType and videoView. A start failure for
     * audio is logged, and playing still stays true.
     */
    @Override
    public final void swapCommands(final ScreenCommand back, final ScreenCommand previous, final ScreenCommand next) {
        // Wraps Back in a PlayerBackCommand and binds the two volume keys to this
        // listener. Audio starts at once, while video only removes its widget here.
        this.form.removeAllCommands();
        this.form.addCommand(this.backCommand = new PlayerBackCommand(this, back.getLabel(), back));
        if (this.mediaType == 1) {
            this.controlBar.add(this.fullscreenButton);
        }
        // playing becomes true for audio and video alike, so a first Play press is ignored until
        // Pause has been pressed.
        this.playing = true;
        this.form.bindKey(-36, this);
        this.form.bindKey(-37, this);
        this.form.repaint();
        this.form.show();
        if (this.videoView != null) {
            this.videoView.remove();
        }
        else {
            try {
                this.player.start();
            }
            catch (MediaException ex) {
                Log.log(ex);
            }
        }
        Log.log("show:" + this.playing);
    }
    
    /**
     * The checks below are separate ifs, so one event can match a button and a volume key code in
     * the same call.
     */
    @Override
    public final void onAction(final Event event) {
        Log.log("actionPerformed:" + this.playing);
        // playing is flipped before stop or start is called, so if that call throws, the flag
        // keeps its new value.
        if (event.getValue().equals(this.pauseButton)) {
            try {
                if (!this.playing) {
                    return;
                }
                this.playing = false;
                if (this.player != null) {
                    this.player.stop();
                }
            }
            catch (Exception ex) {}
        }
        if (event.getValue().equals(this.playButton)) {
            try {
                if (this.playing) {
                    return;
                }
                this.playing = true;
                if (this.player != null) {
                    this.player.start();
                }
            }
            catch (Exception ex2) {}
        }
        if (event.getValue().equals(this.fullscreenButton)) {
            // Fullscreen reuses fullscreenAction, passing a new Event whose value is the
            // fullscreen button.
            this.fullscreenAction.onAction(new Event(this.fullscreenButton));
        }
        // Mute needs a loaded player. images.res is loaded again on each press to swap the icons.
        if (event.getValue().equals(this.muteButton) && this.player != null) {
            final VolumeControl volumeControl = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");
            ResourceLoader resource = null;
            try {
                resource = ResourceLoader.load("/images.res");
            }
            catch (IOException ex3) {}
            // muted is flipped first, and then both the icons and the player's mute state follow
            // it.
            this.muted = !this.muted;
            // Muted shows the mute-off icons. Without images.res the text button stays as it is.
            if (resource != null && this.muted) {
                this.muteButton.setIcon(resource.getImage("muteOffBtn"));
                this.muteButton.setSelectedIcon(resource.getImage("muteOffBtnSel"));
            }
            else if (resource != null) {
                this.muteButton.setIcon(resource.getImage("muteBtn"));
                this.muteButton.setSelectedIcon(resource.getImage("muteBtnSel"));
            }
            volumeControl.setMute(this.muted);
        }
        // -36 and -37 are the keys bound in swapCommands. Each press moves the volume by 10 within
        // 0..100, so 95 becomes 100 and 5 becomes 0.
        if (event.getCode() == -36 && this.player != null) {
            final VolumeControl volumeControl2;
            (volumeControl2 = (VolumeControl)((Controllable)this.player).getControl("VolumeControl")).setLevel(Math.min(100, volumeControl2.getLevel() + 10));
        }
        if (event.getCode() == -37 && this.player != null) {
            final VolumeControl volumeControl3;
            (volumeControl3 = (VolumeControl)((Controllable)this.player).getControl("VolumeControl")).setLevel(Math.max(0, volumeControl3.getLevel() - 10));
        }
    }
    
    /**
     * getPlayer returns null before the first put, and also when the last put failed before a
     * player was created.
     */
    static Player getPlayer(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.player;
    }
    
    static boolean isLoaded(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.loaded;
    }
    
    static void setLoaded(final MediaPlayerScreen mediaPlayerScreen, final boolean loaded) {
        mediaPlayerScreen.loaded = loaded;
    }
    
    static Button getPauseButton(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.pauseButton;
    }
    
    static Button getPlayButton(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.playButton;
    }
    
    static Button getMuteButton(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.muteButton;
    }
    
    static Button getFullButton(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.fullscreenButton;
    }
    
    static Screen getForm(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.form;
    }
    
    static ScreenCommand getBackCommand(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.backCommand;
    }
    
    static ScreenCommand getFullscreenAction(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.fullscreenAction;
    }
    
    static CachedWidget getVideoView(final MediaPlayerScreen mediaPlayerScreen) {
        return mediaPlayerScreen.videoView;
    }
    
    // Passes checked exceptions from the file and media APIs on unchanged.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the original throwable is thrown
        // as it is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
