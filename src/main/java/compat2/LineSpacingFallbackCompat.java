/*
 * Passes the fallback line-spacing flag for a StaticLayout builder unchanged to LineSpacingCompat.
 */
package compat2;

import android.text.StaticLayout;

public final class LineSpacingFallbackCompat {
    public static final void applyLineSpacingFallbacks(StaticLayout.Builder builder, boolean enabled) {
        LineSpacingCompat.setUseLineSpacingFromFallbacks(builder, enabled);
    }
}
