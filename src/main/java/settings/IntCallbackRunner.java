package settings;

import kotlin.jvm.functions.Function0;

/**
 * Behaves like IntCallbackLambda: each invoke passes the bound value to callback.
 */
public final class IntCallbackRunner implements Function0 {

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
