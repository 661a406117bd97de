/*
 * Holds one fixed accent color and compares two colors by the contrast ratio that ContrastUtils
 * computes.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.ContrastUtils;

public final class ColorUtils {
    public static final long accentColor = h0.u_2.c(4285034114L);

    public static double colorDistance(long color1, long color2) {
        return ContrastUtils.contrastRatio(h0.u_2.h(color1), h0.u_2.h(color2));
    }
}
