/*
 * Function that forwards the captured label, hint, weight, style, flags, result callback and key
 * to CtcSettingsActivity.sliderSetting on the captured activity. It uses its first argument as the
 * composer.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class CtcSettingsLauncher implements Function2 {
    public final String label;
    public final String hint;
    public final float weight;
    public final String key;
    public final d4.d_2 style;
    public final int flags;
    public final Function1 onResult;
    public final CtcSettingsActivity activity;
    public CtcSettingsLauncher(CtcSettingsActivity activity, String label, String hint, float weight, d4.d_2 style, int flags, Function1 onResult, String key, int changed) {
        this.activity = activity;
        this.label = label;
        this.hint = hint;
        this.weight = weight;
        this.style = style;
        this.flags = flags;
        this.onResult = onResult;
        this.key = key;
    }
    @Override
    public final Object invoke(Object seed, Object arg1) { i_2 c = (i_2) seed;
        ((Integer) arg1).intValue(); int stability = CtcSettingsActivity.stability; activity.sliderSetting(label, hint, weight, style, flags, onResult, key, c, B0.d_2.D(24577));
        return kotlin.Unit.INSTANCE; }
}
