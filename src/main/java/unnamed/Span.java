/*
 * Holds a start and an end item.
 */
package unnamed;

final class Span {
    public final Item start;
    public final Item end;

    Span(Item start, Item end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Renders as "[start-end]" from the two items' labels; both items must be non-null.
     */
    public final String toString() {
        return "[" + start.getLabel().toString() + "-" +
            end.getLabel().toString() + "]";
    }
}
