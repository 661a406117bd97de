/*
 * Binds each autocorrect tuning parameter to a slider rule. Each rule has a float or int step that
 * defines the allowed grid, and float rules also have the number of decimals to show. The static
 * block creates all seventeen rules at class initialization from
 * AutocorrectTuning.AutocorrectSettings, so those fields must already be set. Callers snap raw
 * slider values onto the grid, clamp them to the parameter's own range, and format float values
 * for display.
 */
package app.lorritec.settings;

import app.autocorrect.AutocorrectTuning;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import app.textfield.StringFormatter;

import java.util.Arrays;

/** Sliders for the autocorrect tuning parameters. */
public final class SliderSettings {
    /**
     * These fields are assigned once in the static block. Fourteen are float sliders, and three
     * are int sliders: droppedDoubleMargin, maxSubstitutions and inflectionGuardMinStem.
     */
    public static final SliderSetting bandGap;
    public static final SliderSetting transpositionPenalty;
    public static final IntSetting droppedDoubleMargin;
    public static final SliderSetting minExactRatio;
    public static final IntSetting maxSubstitutions;
    public static final SliderSetting lengthEditBudget;
    public static final IntSetting inflectionGuardMinStem;
    public static final SliderSetting channelDistanceCost;
    public static final SliderSetting channelIndelCost;
    public static final SliderSetting channelDoubleCost;
    public static final SliderSetting channelTranspositionCost;
    public static final SliderSetting channelFrequencyWeight;
    public static final SliderSetting channelAliasBonus;
    public static final SliderSetting channelShortDeletionCost;
    public static final SliderSetting channelMaxCorrectionCost;
    public static final SliderSetting channelInflectionCost;
    public static final SliderSetting channelCompletionCost;

    /** A float slider bound to a tuning parameter. */
    public static final class SliderSetting {
        /**
         * The bounds come from this parameter's range, so the step only shapes the grid inside it
         * and never widens it.
         */
        public final AutocorrectTuning.FloatSetting param;
        /** Step between slider values. */
        public final float step;
        /** Decimals shown when formatting a value. */
        public final int decimals;

        public SliderSetting(AutocorrectTuning.FloatSetting param, float step, int decimals) {
            this.param = param;
            this.step = step;
            this.decimals = decimals;
        }

        /** Formats a value with the configured number of decimals. */
        public final String format(float value) {
            // The pattern is built from "%.", decimals and "f", and String.format applies the
            // default locale, so the decimal separator can be a comma on some devices.
            return String.format(StringFormatter.buildPattern(new StringBuilder("%."), decimals, "f"), Arrays.copyOf(new Object[] {Float.valueOf(value)}, 1));
        }

        /** Snaps a value to the step grid, rounds it to four decimals and clamps it to the range. */
        public final float snap(float value) {
            // Steps count from the range start, not from zero: with start 0.3 and step 0.25, the
            // grid is 0.3, 0.55, 0.8 and so on.
            AutocorrectTuning.FloatSetting param = this.param;
            float start = param.range.getStart().floatValue();
            float step = this.step;
            // With start 0 and step 0.05, value 0.337 gives 6.74 steps, rounded to 7, so 0.35;
            // times 10000 and rounded, that is 3500, back to 0.35, then clamped. Value -0.1 snaps
            // to -0.1 and is clamped up to 0. The four-decimal rounding removes float error from
            // the multiply, but it would collapse steps finer than 0.0001. roundToInt rounds
            // halves up and throws on NaN.
            return ((Number) RangesKt.coerceIn(MathKt.roundToInt((MathKt.roundToInt((value - start) / step) * step + start) * 10000.0f)
                    / 10000.0f, param.range)).floatValue();
        }
    }

    /** An integer slider bound to a tuning parameter. */
    public static final class IntSetting {
        public final AutocorrectTuning.IntSetting param;
        /** Step between slider values. */
        public final int step;
        /** The parameter's range as floats. */
        public final ClosedFloatingPointRange floatRange;

        /**
         * floatRange holds the same bounds as floats, for example 1..8 becomes 1.0..8.0.
         */
        public IntSetting(AutocorrectTuning.IntSetting param, int step) {
            this.param = param;
            this.step = step;
            IntProgression range = param.range;
            float first = range.getFirst();
            float last = range.getLast();
            this.floatRange = RangesKt.rangeTo(first, last);
        }

        /** Rounds a value to the nearest step and clamps it to the range. */
        public final int snap(float value) {
            AutocorrectTuning.IntSetting param = this.param;
            float offset = value - param.range.getFirst();
            int step = this.step;
            // Dividing the float offset by the int step is floating-point division: first 2, step
            // 4 and value 9.3 give 7.3 / 4 = 1.825, rounded to 2 steps, so 2 * 4 + 2 = 10 before
            // clamping.
            int steps = MathKt.roundToInt(offset / step);
            IntRange range = param.range;
            // The clamp catches rounding past either end: with first 2, last 10 and step 4, value
            // 12.5 rounds to 3 steps, giving 14, which returns 10.
            return RangesKt.coerceIn(steps * step + range.getFirst(), range);
        }
    }

    static {
        AutocorrectTuning.ChoiceSetting preset = AutocorrectTuning.AutocorrectSettings.ranking;
        // Each step fits its decimals: 0.01, 0.05 and 0.25 use 2, 0.1 uses 1 and 0.0025 uses 4, so
        // every grid value prints exactly at the stated precision.
        bandGap = new SliderSetting(AutocorrectTuning.AutocorrectSettings.bandGap, 0.01f, 2);
        transpositionPenalty = new SliderSetting(AutocorrectTuning.AutocorrectSettings.transpositionPenalty, 0.01f, 2);
        // droppedDoubleMargin moves in steps of 4 counted from its range start, while the other
        // two int settings use step 1, so every integer in their range is reachable.
        droppedDoubleMargin = new IntSetting(AutocorrectTuning.AutocorrectSettings.droppedDoubleMargin, 4);
        minExactRatio = new SliderSetting(AutocorrectTuning.AutocorrectSettings.minExactRatio, 0.05f, 2);
        maxSubstitutions = new IntSetting(AutocorrectTuning.AutocorrectSettings.maxSubstitutions, 1);
        lengthEditBudget = new SliderSetting(AutocorrectTuning.AutocorrectSettings.lengthEditBudget, 0.1f, 1);
        inflectionGuardMinStem = new IntSetting(AutocorrectTuning.AutocorrectSettings.inflectionGuardMinStem, 1);
        channelDistanceCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelDistanceCost, 0.1f, 1);
        channelIndelCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelIndelCost, 0.05f, 2);
        channelDoubleCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelDoubleCost, 0.05f, 2);
        channelTranspositionCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelTranspositionCost, 0.05f, 2);
        // This is the finest grid here, 0.0025, and it is still a whole multiple of the 0.0001
        // rounding in snap.
        channelFrequencyWeight = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelFrequencyWeight, 0.0025f, 4);
        channelAliasBonus = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelAliasBonus, 0.05f, 2);
        channelShortDeletionCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelShortDeletionCost, 0.05f, 2);
        channelMaxCorrectionCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelMaxCorrectionCost, 0.25f, 2);
        channelInflectionCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelInflectionCost, 0.25f, 2);
        channelCompletionCost = new SliderSetting(AutocorrectTuning.AutocorrectSettings.channelCompletionCost, 0.25f, 2);
        CollectionsKt.listOf(new SliderSetting[] {bandGap, transpositionPenalty, minExactRatio, lengthEditBudget, channelDistanceCost, channelIndelCost, channelDoubleCost, channelTranspositionCost, channelFrequencyWeight, channelAliasBonus, channelShortDeletionCost, channelMaxCorrectionCost, channelInflectionCost, channelCompletionCost});
        CollectionsKt.listOf(new IntSetting[] {droppedDoubleMargin, maxSubstitutions, inflectionGuardMinStem});
    }
}
