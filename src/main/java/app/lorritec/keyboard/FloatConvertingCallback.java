/*
 * Maps a boolean toggle onto a nullable float setter: true passes null to the wrapped function,
 * and false passes the stored permill scale.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class FloatConvertingCallback implements Function1 {
    public final float $permillScale;
    public final Function1 $setRaw;

    public FloatConvertingCallback(Function1 function1, float f) {
        this.$setRaw = function1;
        this.$permillScale = f;
    }

    @Override
    public final Object invoke(Object obj) {
        return invoke(((Boolean) obj).booleanValue());
    }

    public final Object invoke(boolean z) {
        this.$setRaw.invoke(z ? null : Float.valueOf(this.$permillScale));
        return kotlin.Unit.INSTANCE;
    }
}
