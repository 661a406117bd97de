/*
 * Dialog preference for a float chosen with a SeekBar. The XML min and max bound the value,
 * progress is mapped linearly between them with results kept to hundredths, and each change
 * rewrites the summary from the format string or the plain number.
 */
package app.lorritec.keyboard.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.preference.DialogPreference;

import kotlin.text.StringsKt;

import java.util.Arrays;

public final class SlideBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    public float currentValue;
    public final float maxValue;
    public final float minValue;
    public final CharSequence summaryFormat;

    public SlideBarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.summaryFormat = a();
        // Only unprefixed min and max attributes in the null namespace are read.
        String attributeValue = attributeSet != null ? attributeSet.getAttributeValue(null, "min") : null;
        float fFloatValue = 0.0f;
        // An absent min, or one for which toFloatOrNull returns null, gives 0, and the slider starts
        // there.
        Float parsedMin = attributeValue != null ? StringsKt.toFloatOrNull(attributeValue) : null;
        float fFloatValue2 = parsedMin != null ? parsedMin.floatValue() : 0.0f;
        this.minValue = fFloatValue2;
        this.currentValue = fFloatValue2;
        String attributeValue2 = attributeSet != null ? attributeSet.getAttributeValue(null, "max") : null;
        if (attributeValue2 != null) {
            Float parsedMax = StringsKt.toFloatOrNull(attributeValue2);
            if (parsedMax != null) {
                fFloatValue = parsedMax.floatValue();
            }
        }
        // Absent, unparsable or small maxima are raised to 1: no max gives 0, then 1; max 0.5 also
        // becomes 1.
        this.maxValue = Math.max(1.0f, fFloatValue);
    }

    @Override // androidx.preference.Preference
    public final Object c(TypedArray typedArray, int i) {
        // A missing entry in the typed array falls back to minValue, not to 0.
        return Float.valueOf(typedArray.getFloat(i, this.minValue));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        float f = this.maxValue;
        float f2 = this.minValue;
        // The span times progress is rounded with Math.rint, which sends halves to even, and then
        // divided by 100. With min 0, max 2 and progress 37 this gives 0.74; with min 0, max 1.5
        // and progress 33 the product 49.5 rounds to 50, giving 0.5. Progress 100 lands on
        // maxValue.
        this.currentValue = (((float) Math.rint((f - f2) * i)) / 100.0f) + f2;
        CharSequence charSequence = this.summaryFormat;
        String string = charSequence != null ? charSequence.toString() : null;
        if (string == null) {
            // Without a format, "%s" prints the Float as is.
            string = "%s";
        }
        try {
            // A format such as "%d" cannot take a Float and throws, so the plain value is used.
            string = String.format(string, Arrays.copyOf(new Object[]{Float.valueOf(this.currentValue)}, 1));
        } catch (Exception unused) {
            string = String.valueOf(this.currentValue);
        }
        // The check comes before h is written, so a throw leaves the summary unchanged.
        if (this.l != null) {
            throw new IllegalStateException("Preference already has a SummaryProvider set.");
        }
        // h is written only when the formatted text differs from it.
        if (!TextUtils.equals(this.h, string)) {
            this.h = string;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static final class Marker {
    }
}
