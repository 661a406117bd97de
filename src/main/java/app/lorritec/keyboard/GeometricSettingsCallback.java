/*
 * Composable callback that re-renders the geometric settings screen. Invoked with a composer and
 * an int, it calls the activity's screenContent with the stored state and B0.d_2.D of flags with
 * its lowest bit set.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class GeometricSettingsCallback implements Function2 {
    public final GeometricSettingsActivity activity;
    public final int flags;
    public final B.p0_2 state;

    public GeometricSettingsCallback(GeometricSettingsActivity geometricSettingsActivity, B.p0_2 state, int i) {
        this.activity = geometricSettingsActivity;
        this.state = state;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).intValue();
        int i = GeometricSettingsActivity.stability;
        this.activity.screenContent(this.state, composer, B0.d_2.D(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
