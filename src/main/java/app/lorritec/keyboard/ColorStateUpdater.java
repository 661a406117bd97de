/*
 * Loads one packed colour into five picker states on each call. The h0.u_2.h value goes to
 * argbState, toHsv entries 0, 1 and 2 go to hue, saturation and value, and h0.s_2.d goes to
 * alphaState. Every call overwrites all five at once.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ColorStateUpdater implements Function0 {
    public final long color;
    public final P.c0_2 argbState;
    public final P.Z_2 hueState;
    public final P.Z_2 saturationState;
    public final P.Z_2 valueState;
    public final P.Z_2 alphaState;

    public ColorStateUpdater(long color, P.c0_2 argbState, P.Z_2 hueState, P.Z_2 saturationState, P.Z_2 valueState, P.Z_2 alphaState) {
        this.color = color;
        this.argbState = argbState;
        this.hueState = hueState;
        this.saturationState = saturationState;
        this.valueState = valueState;
        this.alphaState = alphaState;
    }

    @Override
    public final Object invoke() {
        long j = this.color;
        // toHsv must return at least three entries, or the value write throws
        // ArrayIndexOutOfBoundsException.
        float[] fArrHsv = ThemeSettingsUi.toHsv(j);
        Integer argb = h0.u_2.h(j);
        this.argbState.setValue(argb);
        this.hueState.m(fArrHsv[0]);
        this.saturationState.m(fArrHsv[1]);
        this.valueState.m(fArrHsv[2]);
        this.alphaState.m(h0.s_2.d(j));
        return kotlin.Unit.INSTANCE;
    }
}
