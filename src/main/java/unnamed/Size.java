/*
 * Mutable width and height pair with value-based equality.
 */
package unnamed;

public final class Size {
    private int width;
    private int height;

    public Size() {
        super();
    }

    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public final void setWidth(int w) {
        this.width = w;
    }

    public final void setHeight(int h) {
        this.height = h;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String toString() {
        return "width = " + width + " height = " + height;
    }

    /**
     * Combines both sides so equal sizes hash alike; 10 by 20 gives 71 * 223 + 20 = 15853.
     */
    public final int hashCode() {
        return 71 * (width + 213) + height;
    }

    /**
     * Equal only when width and height both match.
     */
    public final boolean equals(Object o) {
        if (((Size)o).width == this.width && ((Size)o).height == this.height) {
            return true;

        }
        return false;
    }

}
