/*
 * Restart callback that redraws ThemeEditorSections.SliderRow with the label, disabled value,
 * range, disabled alpha, value and change callback it captured.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderRecomposer implements Function2 {
    public final String $label;
    public final Float $disabledValue;
    public final d4.e_2 $range;
    public final float $disabledAlpha;
    public final float $value;
    public final Function1 $onValueChange;

    /**
     * The changedFlags argument is accepted but not stored.
     */
    public SliderRecomposer(String label, Float disabledValue, d4.e_2 range, float disabledAlpha, float value, Function1 onValueChange, int changedFlags) {

        this.$label = label;
        this.$disabledValue = disabledValue;
        this.$range = range;
        this.$disabledAlpha = disabledAlpha;
        this.$value = value;
        this.$onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the constant 1 goes through B0.d_2.D, so SliderRow gets the same flags on every
        // restart, whatever changedFlags was.
        int changedFlags = B0.d_2.D(1);
        ThemeEditorSections.SliderRow(this.$label, this.$disabledValue, this.$range, this.$disabledAlpha, this.$value, this.$onValueChange, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
