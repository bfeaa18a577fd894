package unnamed;

/**
 * The image viewer: one picture, shrunk to the display when it is larger, over a bar with a
 * previous and a next button that run the step commands.
 */
public final class ImageViewerScreen extends FileViewScreen implements ActionListener
{
    private final Label picture;
    private final Button previousButton;
    private final Button nextButton;
    private ScreenCommand previousCommand;
    private ScreenCommand nextCommand;

    public ImageViewerScreen() {
        setScrollable(false);
        this.picture = new Label();
        this.picture.setAlignment(4);
        this.picture.getStyle().setTransparency(0);
        add("Center", this.picture);
        ResourceLoader resources = MainController.getInstance().getResources();
        this.previousButton = new PreviousImageButton(this, resources.getImage("backImage"));
        this.previousButton.setSelectedIcon(resources.getImage("backImageSel"));
        this.previousButton.setAlignment(4);
        this.nextButton = new NextImageButton(this, resources.getImage("nextImage"));
        this.nextButton.setSelectedIcon(resources.getImage("nextImageSel"));
        this.nextButton.setAlignment(4);
        Panel controlBar = new Panel(new GridLayout(1, 2));
        controlBar.add(this.previousButton);
        controlBar.add(this.nextButton);
        add("South", controlBar);
        this.previousButton.addActionListener(this);
        this.nextButton.addActionListener(this);
    }

    /**
     * Reads the picture at "file:///" + path and shows it, titled with its file name. A file that
     * is no picture throws, and the opener shows its message.
     */
    public final void put(final String fileName, final String path) {
        byte[] data = read(path);
        Bitmap image = Bitmap.createImage(data, 0, data.length);
        // Larger pictures keep their proportions: 480x320 on a 240 wide display gives 240x160.
        int width = AppContext.getInstance().getDisplayWidth();
        int height = AppContext.getInstance().getDisplayHeight();
        if (image.getWidth() > width || image.getHeight() > height) {
            if (image.getWidth() * height > image.getHeight() * width) {
                height = Math.max(1, image.getHeight() * width / image.getWidth());
            }
            else {
                width = Math.max(1, image.getWidth() * height / image.getHeight());
            }
            image = image.scale(width, height);
        }
        this.picture.setIcon(image);
        showTitle(fileName);
    }

    /**
     * Keeps previous and next for the buttons, then puts the commands on the soft keys.
     */
    public final void swapCommands(final ScreenCommand back, final ScreenCommand previous, final ScreenCommand next) {
        this.previousCommand = previous;
        this.nextCommand = next;
        super.swapCommands(back, previous, next);
    }

    public final void onAction(final Event event) {
        if (event.getValue() == this.previousButton && this.previousCommand != null) {
            this.previousCommand.onAction(event);
        }
        if (event.getValue() == this.nextButton && this.nextCommand != null) {
            this.nextCommand.onAction(event);
        }
    }
}
