/*
 * create() returns a fresh DefaultVideoSurface on every call, with no instance needed.
 */
package unnamed;

public final class UiFactory {

    private static UiFactory instance = new UiFactory();

    protected UiFactory() {
    }

    /**
     *
     * @return a new video surface
     */
    public static VideoSurface create() {
        return new DefaultVideoSurface();
    }

}
