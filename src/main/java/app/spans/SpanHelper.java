/*
 * Converts packed size values into pixels or size spans, and packed colours into foreground spans.
 * The branch depends on whether o_2.b yields type code 1L<<32 (absolute) or 1L<<33 (relative). All
 * spans are exclusive at both ends.
 */
package app.spans;

import Q0.c_2;
import Q0.o_2;
import Q0.p_2;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import colorspace.s_2;
import colorspace.u_2;

import kotlin.math.MathKt;

/**
 * Span conversion helpers for text unit sizes and colours.
 */
public final class SpanHelper {

    public static final float toPixelSize(long unit, float parentSize, c_2 density) {
        long type = o_2.b(unit);
        // Absolute unit
        if (p_2.a(type, 4294967296L)) {
            // When density.K() exceeds 1.05, the result is the ratio of unit to parentSize
            // converted through density.x, scaled by parentSize. For example, a unit value of 20
            // against a converted parent of 10 at parentSize 40 gives 80.
            if (density.K() > 1.05) {
                long parentSp = density.x(parentSize);
                return (o_2.c(unit) / o_2.c(parentSp)) * parentSize;
            }
            return density.R0(unit);
        // Relative unit
        } else if (p_2.a(type, 8589934592L)) {
            // A relative size is a multiplier of the parent, so 1.5 with parent 40 gives 60.
            return o_2.c(unit) * parentSize;
        }
        // Any other type yields NaN, which callers must check for.
        return Float.NaN;
    }

    public static final void setColorSpan(Spannable spannable, long color, int start, int end) {
        // A colour equal to s_2.k adds no span.
        if (color != s_2.k) {
            spannable.setSpan(new ForegroundColorSpan(u_2.h(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static final void setSizeSpan(Spannable spannable, long size, c_2 density, int start, int end) {
        long type = o_2.b(size);
        if (p_2.a(type, 4294967296L)) {
            // With dip set to false, AbsoluteSizeSpan treats the rounded value as pixels. Sizes of
            // any other type add no span.
            spannable.setSpan(new AbsoluteSizeSpan(MathKt.roundToInt(density.R0(size)), false), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (p_2.a(type, 8589934592L)) {
            spannable.setSpan(new RelativeSizeSpan(o_2.c(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
