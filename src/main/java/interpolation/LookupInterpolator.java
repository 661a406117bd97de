package interpolation;

import app.textfield.Blend;

import android.view.animation.Interpolator;

/**
 * An interpolator backed by a table of evenly spaced output values across the range [0, 1].
 * Subclasses supply the values; an input between two table positions is blended from the two
 * neighbouring values. Inputs at or below 0 return 0 and inputs at or above 1 return 1.
 */
public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; five values, for example, give a step of 0.25.
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // Capping at length - 2 keeps position + 1 inside the table. With five values, input 0.6
        // lands at position 2 with weight 0.4.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;

        float start = values[position];
        float end = values[position + 1];
        return Blend.mix(end, start, weight, start);
    }
}
