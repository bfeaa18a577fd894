/*
 * Holds three objects, all null by default, fixed at construction and exposed through getters.
 */
package unnamed;

public final class Triple {
    private Object first;
    private Object second;
    private Object third;

    public Triple()
    {
        first = null;
        second = null;
        third = null;
    }

    public Triple(Object a, Object b, Object c)
    {
        first = a;
        second = b;
        third = c;
    }

    public final Object getFirst()
    {
        return first;
    }

    public final Object getSecond()
    {
        return second;
    }

    public final Object getThird()
    {
        return third;
    }

    /**
     * Formats as "first:a, second:b, third:c"; null values print as "null".
     */
    public final String toString()
    {
        return "first:"+first+", second:"+second+", third:"+third;
    }
}
