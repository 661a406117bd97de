package app.lorritec.keyboard;

import android.graphics.Color;

public final class ContrastUtils {

    /**
     * Linearize one 8-bit sRGB channel of a color; the output is the linear-light value.
     */
    public static final double linearizeChannel(int color, int shift) {
        // Example: channel 0x80 gives 128 / 255 ≈ 0.502, which linearizes to about 0.216.
        double c = ((color >>> shift) & 0xFF) / 255.0;
        // Values at or below 0.03928 use the linear segment; values above it use the power curve.
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /**
     * sRGB → relative luminance. Uses WCAG 2.x coefficients (Rec. 709 primaries).
     */
    public static double relativeLuminance(int color) {
        // The weights pair with the shifts: 0.2126 with red at 16, 0.7152 with green at 8, 0.0722
        // with blue at 0.
        return N.v1_2.a(0.0722, N.v1_2.a(0.7152, linearizeChannel(color, 16) * 0.2126, color, 8), color, 0);
    }

    /**
     * WCAG contrast ratio between two colours, range [1, 21]. Symmetric —
     * order of arguments doesn't matter.
     */
    public static double contrastRatio(int a, int b) {
        double la = relativeLuminance(a);
        double lb = relativeLuminance(b);
        double lHi = Math.max(la, lb);
        double lLo = Math.min(la, lb);
        // The 0.05 offsets keep the ratio finite for pure black; black on white gives 1.05 / 0.05
        // = 21.
        return (lHi + 0.05) / (lLo + 0.05);
    }

    /** Text, highlight and secondary colors chosen against a background. */
    public static final class Colors {
        public final int text;
        public final int highlight;
        public final int secondary;

        public Colors(int text, int highlight, int secondary) {
            this.text = text;
            this.highlight = highlight;
            this.secondary = secondary;
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(this.text) * 31;
            result = H.g0_2.a(this.highlight, result, 31);
            return Integer.hashCode(this.secondary) + result;
        }

        @Override
        public String toString() {
            return H.i0_2.f(new StringBuilder("Colors(text=").append(this.text).append(", highlight=")
                    .append(this.highlight).append(", secondary="), this.secondary, ")");
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Colors)) {
                return false;
            }
            Colors colors = (Colors) other;
            if (this.text != colors.text) {
                return false;
            }
            if (this.highlight != colors.highlight) {
                return false;
            }
            return this.secondary == colors.secondary;
        }
    }

    /**
     * Pick legible colors for the text, highlight and secondary labels, given the
     * background. A requested color that clears the 3:1 contrast threshold is passed
     * through unchanged. Otherwise the text color falls back to whichever of black/white
     * hits the higher ratio, and the other two fall back to the resulting text color.
     */
    public static Colors pickReadableColors(int text, int highlight, int secondary, int bg) {
        // A ratio exactly equal to 3.0 counts as readable.
        double k = 3.0;
        // When black and white give equal ratios, black is chosen.
        int textOut = (contrastRatio(text, bg) >= k)
                ? text
                : (contrastRatio(Color.BLACK, bg) >= contrastRatio(Color.WHITE, bg)
                        ? Color.BLACK : Color.WHITE);
        // The fallback is textOut, which may itself be the requested text color passed through
        // unchanged.
        int highlightOut = (contrastRatio(highlight, bg) >= k) ? highlight : textOut;
        int secondaryOut = (contrastRatio(secondary, bg) >= k) ? secondary : textOut;
        return new Colors(textOut, highlightOut, secondaryOut);
    }
}
