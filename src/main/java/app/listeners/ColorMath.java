package app.listeners;

import app.lorritec.keyboard.ContrastUtils;

import java.util.List;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/** Small colour helpers. */
public final class ColorMath {

    /** Per-channel linear blend of two ARGB colours; t = weight of [a]. */
    public static int blend(int a, int b, float t) {
        // Alpha is blended like the colour channels.
        return blendChannel(a, b, t, 24) | blendChannel(a, b, t, 16) | blendChannel(a, b, t, 8) | blendChannel(a, b, t, 0);
    }

    /**
     * Each channel is rounded and clamped to 0–255; e.g. 200 and 100 with t 0.25 give 125.
     */
    public static final int blendChannel(int a, int b, float t, int shift) {
        int ca = (a >>> shift) & 0xFF;
        int cb = (b >>> shift) & 0xFF;
        float v = (ca * t + cb * (1 - t));
        int r = MathKt.roundToInt(v);
        r = RangesKt.coerceIn(r, 0, 255);
        return r << shift;
    }

    /** Contrast ratio between the two colours, treated as opaque. */
    public static double contrast(int fgArgb, int bgArgb) {
        // Forcing alpha to 0xFF ignores any transparency.
        return ContrastUtils.contrastRatio(fgArgb | 0xFF000000, bgArgb | 0xFF000000);
    }

    /** First candidate with at least 4.5:1 contrast against [bgArgb]. */
    public static int pickReadable(List<Integer> candidates, int bgArgb) {
        // The first candidate that passes wins, even if a later one has higher contrast.
        for (int c : candidates) {
            if (contrast(c, bgArgb) >= 4.5) {
                return c;
            }
        }
        // fall back to whichever of black and white reads best
        return contrast(0xFF000000, bgArgb) >= contrast(0xFFFFFFFF, bgArgb)
                ? 0xFF000000
                : 0xFFFFFFFF;
    }

}
