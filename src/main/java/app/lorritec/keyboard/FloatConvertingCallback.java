package app.lorritec.keyboard;

public final class FloatConvertingCallback implements Y3.l_2 {
    public final float $permillScale;
    public final Y3.l_2 $setRaw;

    public FloatConvertingCallback(Y3.l_2 function1, float f) {
        this.$setRaw = function1;
        this.$permillScale = f;
    }

    @Override
    public final Object invoke(Object obj) {
        return invoke(((Boolean) obj).booleanValue());
    }

    /**
     * true passes null to setRaw; false passes the stored scale.
     */
    public final Object invoke(boolean z) {
        this.$setRaw.invoke(z ? null : Float.valueOf(this.$permillScale));
        return kotlin.Unit.INSTANCE;
    }
}
