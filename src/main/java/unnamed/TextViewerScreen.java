package unnamed;

/**
 * Shows a file of any other type as text, titled with its file name.
 */
public final class TextViewerScreen extends FileViewScreen
{
    private final BaseTextField content;

    public TextViewerScreen() {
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
        this.content.setText(new String(read(path)));
        showTitle(fileName);
    }
}
