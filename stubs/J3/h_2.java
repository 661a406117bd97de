package J3;

/**
 * Stands in for kotlin.Result under its shortened name: a boxed result whose e is the value or an a_2 failure.
 */
public final class h_2<T> implements java.io.Serializable {
    public final Object e;

    public h_2(Object value) {
        this.e = value;
    }

    /** The failure of a result, as J3.Result.Failure. */
    public static final class a_2 extends Result.Failure {
        public a_2(Throwable exception) {
            super(exception);
        }
    }

    /** exceptionOrNull: the exception of a failed result value, or null; also reads kotlin.Result's failures. */
    public static Throwable a(Object value) {
        if (value instanceof Result.Failure) return ((Result.Failure) value).exception;
        try {
            kotlin.ResultKt.throwOnFailure(value);
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    public String toString() {
        return e instanceof Result.Failure ? e.toString() : "Success(" + e + ")";
    }
}
