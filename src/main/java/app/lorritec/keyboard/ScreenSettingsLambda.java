/*
 * Composable callback that draws GestureLabKt.HoleStatusIcon from the mode, flags and start/end
 * values captured at construction.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class ScreenSettingsLambda implements Function2 {
    public final int mode;

    public final boolean enabled;
    public final boolean flag;

    public final long start;
    public final long end;

    /**
     * The last constructor parameter is not stored.
     */
    public ScreenSettingsLambda(int mode, boolean enabled, boolean flag, long start, long end, int changed) {
        this.mode = mode;
        this.enabled = enabled;
        this.flag = flag;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object state, Object value) {
        P.i_2 composer = (P.i_2) state;
        ((Integer) value).intValue();
        // The call gets the captured fields and the composer, plus a fixed value built from 1.
        GestureLabKt.HoleStatusIcon(mode, enabled, flag, start, end, composer, B0.d_2.D(1));
        return kotlin.Unit.INSTANCE;
    }
}
