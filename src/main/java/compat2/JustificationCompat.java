/*
 * Forwards a StaticLayout.Builder justification mode to LayoutCompatHelper, which sets it on the
 * builder.
 */
package compat2;

import android.text.StaticLayout;

public final class JustificationCompat {
    public static final void setJustificationModeCompat(StaticLayout.Builder builder, int mode) {
        LayoutCompatHelper.setJustificationMode(builder, mode);
    }
}
