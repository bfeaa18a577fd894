package unnamed;

public final class UiFactory {

    private static UiFactory instance = new UiFactory();

    protected UiFactory() {
    }

    /**
     *
     * @return a new item store
     */
    public static ItemStore create() {
        return new DefaultItemStore();
    }

}
