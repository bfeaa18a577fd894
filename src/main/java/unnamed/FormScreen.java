package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * Shows a file of any other type as text, titled with its file name; Back and the two step
 * commands sit on the soft keys. There is one such screen, and duplicate hands back this same
 * screen, so stepping to the next file replaces the one shown.
 */
public final class FormScreen extends Screen implements TableSink
{
    private final BaseTextField content;

    public FormScreen() {
        super("");
        setLayout(new BorderLayout());
        this.content = new BaseTextField(10, 30);
        this.content.getStyle().setBorder((Border) null);
        this.content.getStyle().setFont(Font2.createFontFromParams(0, 0, 0));
        this.content.setWrapping(true);
        this.content.setEditable(false);
        add("Center", this.content);
    }

    /**
     * Reads the file at "file:///" + path; its bytes are shown in the platform's charset.
     */
    public final void put(final String fileName, final String path) {
        try {
            InputStream in = Connector.openInputStream("file:///" + path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            this.content.setText(new String(bytes.toByteArray()));
        }
        catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
        getTitleComponent().setText(fileName);
        getTitleComponent().setVisible(true);
        revalidate();
    }

    /**
     * Puts back, previous and next on the soft keys and shows the screen.
     */
    public final void swapCommands(final Command2 back, final Command2 previous, final Command2 next) {
        removeAllCommands();
        addCommand(back);
        addCommand(previous);
        addCommand(next);
        setBackCommand(back);
        show();
    }

    public final TableSink duplicate() {
        return this;
    }
}
