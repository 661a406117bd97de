package J3;

/** Stands in for kotlin.ResultKt under its shortened name: a is createFailure, b is throwOnFailure. */
public final class i_2 {
    private i_2() {}

    public static Object a(Throwable exception) {
        return new h_2.a_2(exception);
    }

    /** Throws the exception of a failed result (this package's or kotlin.Result's); any other value passes. */
    public static void b(Object result) {
        if (result instanceof Result.Failure) {
            sneaky(((Result.Failure) result).exception);
        }
        kotlin.ResultKt.throwOnFailure(result);
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> void sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
