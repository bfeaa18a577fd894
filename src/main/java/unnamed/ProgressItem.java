package unnamed;

/**
 * The busy sign of the wait dialogs: the "progress" image, centred, turning a quarter turn at a
 * time while it is shown.
 */
final class ProgressItem extends Label {
    private static final long STEP = 150L;

    private final Bitmap[] frames = new Bitmap[4];
    private int frame;
    private long next;

    ProgressItem(Bitmap image) {
        super(image);
        setAlignment(4);
        if (image != null) {
            for (int i = 0; i < this.frames.length; i++) {
                this.frames[i] = image.rotate(90 * i);
            }
        }
    }

    public boolean animate() {
        boolean changed = super.animate();
        long now = System.currentTimeMillis();
        if (this.frames[0] == null || now < this.next) {
            return changed;
        }
        this.next = now + STEP;
        this.frame = (this.frame + 1) % this.frames.length;
        setIcon(this.frames[this.frame]);
        return true;
    }
}
