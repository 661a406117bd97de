/*
 * Holds a one-argument callback and an int. Every run passes that int, boxed, to the callback and
 * returns Unit, however many times it is invoked.
 */
package settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackRunner implements Function0 {

    public final Function1 callback;

    public final int value;

    public IntCallbackRunner(Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}
