/*
 * Deferred slider row: the constructor captures every argument of one SettingsRows.SliderRow call,
 * and invoke replays it with the Composer taken from the first argument, ignoring the second.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSheetLambda implements Function2 {
    public final SettingsActivity this$0;
    public final String $key;
    public final String $summary;
    public final float $value;
    public final d4.e_2 $floatRange;
    public final float $state;
    public final Function1 $onChange;
    public final String $label;
    public final boolean $enabled;
    /**
     * A boxed Float, so unlike $value and $state it may hold null, which is passed through
     * unchanged.
     */
    public final Float $explicitNull;
    public final String $hint;
    public final int $iconRes;
    public final int $titleRes;

    /**
     * titleRes comes before iconRes and both are int, so the compiler would not catch them passed
     * in the wrong order.
     */
    public SettingsSheetLambda(SettingsActivity activity, String key, String summary, float value, d4.e_2 floatRange, float state, Function1 onChange, String label, boolean enabled, Float explicitNull, String hint, int titleRes, int iconRes) {
        this.this$0 = activity;
        this.$key = key;
        this.$summary = summary;
        this.$value = value;
        this.$floatRange = floatRange;
        this.$state = state;
        this.$onChange = onChange;
        this.$label = label;
        this.$enabled = enabled;
        this.$explicitNull = explicitNull;
        this.$hint = hint;
        this.$titleRes = titleRes;
        this.$iconRes = iconRes;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        SettingsActivity activity = this.this$0;
        // $titleRes | 1 sets the lowest bit before B0.d_2.D, so 4 becomes 5 while 5 stays 5;
        // $iconRes goes last, unchanged.
        SettingsRows.SliderRow(activity, this.$key, this.$summary, this.$value, this.$floatRange, this.$state, this.$onChange, this.$label, this.$enabled, this.$explicitNull, this.$hint, (Composer) p0, B0.d_2.D(this.$titleRes | 1), this.$iconRes);
        return Unit.INSTANCE;
    }
}
