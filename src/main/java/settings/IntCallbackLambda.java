/*
 * Defers a call to a one-argument callback with an int fixed at construction. Each invoke passes
 * that same value, boxed to Integer, and returns Unit.
 */
package settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackLambda implements Function0 {

    public final Function1 callback;

    public final int value;

    public IntCallbackLambda(Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}
