package app.lorritec.keyboard.theme;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function that casts its argument to Throwable and returns
 * BackdropDrawable.reportPaintFailure's result for it.
 */
public final class ThrowableHandler implements Function1 {
    public ThrowableHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        return BackdropDrawable.reportPaintFailure((Throwable) obj);
    }
}
