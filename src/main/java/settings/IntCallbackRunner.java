package settings;

/**
 * Behaves like IntCallbackLambda: each invoke passes the bound value to callback.
 */
public final class IntCallbackRunner implements Y3.a_2 {

    public final Y3.l_2 callback;

    public final int value;

    public IntCallbackRunner(Y3.l_2 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}
