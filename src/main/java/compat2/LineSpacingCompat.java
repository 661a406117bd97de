/*
 * Sets whether a StaticLayout builder takes line spacing from fallback fonts, by calling the
 * builder directly.
 */
package compat2;

import android.text.StaticLayout;

public final class LineSpacingCompat {
    public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean allow) {
        builder.setUseLineSpacingFromFallbacks(allow);
    }
}
