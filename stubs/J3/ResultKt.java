package J3;

/** Stands in for kotlin.ResultKt under the name J3.ResultKt; the same functions as J3.i_2. */
public final class ResultKt {
    private ResultKt() {}

    public static Object createFailure(Throwable exception) {
        return i_2.a(exception);
    }

    public static void b(Object result) {
        i_2.b(result);
    }

    public static void throwOnFailure(Object result) {
        i_2.b(result);
    }
}
