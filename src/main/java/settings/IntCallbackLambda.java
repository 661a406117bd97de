package settings;

/**
 * Binds value now and passes it to callback on each invoke.
 */
public final class IntCallbackLambda implements Y3.a_2 {

    public final Y3.l_2 callback;

    public final int value;

    public IntCallbackLambda(Y3.l_2 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}
