/*
 * Dialog preference for an integer picked with a SeekBar. Progress is read as an offset from the
 * XML min attribute, and each change rewrites the summary text from the preference's format
 * string, falling back to the plain number.
 */
package app.lorritec.keyboard.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.preference.DialogPreference;

import java.util.Arrays;

public final class IntSlideBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    public int currentValue;
    public final int minValue;
    public final CharSequence summaryFormat;

    public IntSlideBarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.summaryFormat = a();
        // Read from the null namespace, so only an unprefixed min attribute counts; without
        // attributes the minimum is 0.
        this.minValue = attributeSet != null ? attributeSet.getAttributeIntValue(null, "min", 0) : 0;
        if (attributeSet != null) {
            attributeSet.getAttributeIntValue(null, "max", 100);
        }
        // The slider starts at the minimum until progress is reported.
        this.currentValue = this.minValue;
    }

    @Override // androidx.preference.Preference
    public final Object c(TypedArray typedArray, int i) {
        // A missing entry in the typed array falls back to minValue.
        return Integer.valueOf(typedArray.getInt(i, this.minValue));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress 0 maps to minValue: with min 5 and progress 10 the value is 15.
        this.currentValue = i + this.minValue;
        CharSequence charSequence = this.summaryFormat;
        String string = charSequence != null ? charSequence.toString() : null;
        if (string == null) {
            // "%s" with no format renders the bare number.
            string = "%s";
        }
        try {
            // A format that does not fit an Integer, such as "%.1f", throws and falls back to the
            // plain number.
            string = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(this.currentValue)}, 1));
        } catch (Exception unused) {
            string = String.valueOf(this.currentValue);
        }
        // The check runs before h is written, so a throw leaves the summary unchanged.
        if (this.l != null) {
            throw new IllegalStateException("Preference already has a SummaryProvider set.");
        }
        // TextUtils.equals treats two nulls as equal, and h is written only when the text differs.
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
}
