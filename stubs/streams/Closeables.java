package streams;

/** Stands in for kotlin.io.CloseableKt's closeFinally under the name streams.Closeables. */
public final class Closeables {
    private Closeables() {}

    public static void closeFinally(java.io.Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }

    /** compareValues: nulls first, then natural order. */
    @SuppressWarnings("rawtypes")
    public static int compareValues(Comparable a, Comparable b) { return A.r_2.k(a, b); }
}
