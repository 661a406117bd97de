/*
 * Callback that, on every invocation, extracts layouts from a captured state holder and saves them
 * to SharedPreferences through LayoutManagerScreenKt.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import java.util.ArrayList;
import kotlin.jvm.functions.Function2;

public final class PreferenceSyncLambda implements Function2 {
    public final SharedPreferences prefs;
    public final P.c0_2 state;

    public PreferenceSyncLambda(P.c0_2 state, SharedPreferences prefs) {
        this.prefs = prefs;
        this.state = state;
    }

    @Override
    public final Object invoke(Object unused1, Object unused2) {
        ((Integer) unused1).getClass();
        ((Integer) unused2).getClass();
        ArrayList layouts = LayoutManagerScreenKt.extractLayouts(this.state);
        LayoutManagerScreenKt.saveLayouts(this.prefs, layouts);
        return kotlin.Unit.INSTANCE;
    }
}
