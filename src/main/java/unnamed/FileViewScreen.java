package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * A screen that shows one file of My downloads: Back and the two step commands sit on the soft
 * keys. There is one screen of each kind, and duplicate hands back this same screen, so stepping
 * to the next file replaces the one shown.
 */
abstract class FileViewScreen extends Screen implements FileHandler
{
    FileViewScreen() {
        super("");
        setLayout(new BorderLayout());
    }

    /**
     * The bytes of the file at "file:///" + path.
     */
    static byte[] read(final String path) {
        try {
            InputStream in = Connector.openInputStream("file:///" + path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * Titles the screen with the file name once its content is set.
     */
    final void showTitle(final String fileName) {
        getTitleComponent().setText(fileName);
        getTitleComponent().setVisible(true);
        revalidate();
    }

    /**
     * Puts back, previous and next on the soft keys and shows the screen.
     */
    public void swapCommands(final ScreenCommand back, final ScreenCommand previous, final ScreenCommand next) {
        removeAllCommands();
        addCommand(back);
        addCommand(previous);
        addCommand(next);
        setBackCommand(back);
        show();
    }

    public final FileHandler duplicate() {
        return this;
    }
}
