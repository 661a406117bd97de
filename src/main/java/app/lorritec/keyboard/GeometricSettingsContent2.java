/*
 * Two-argument composable body for the geometric settings screen. Unless the skip condition holds,
 * it calls O2.ScreenFrame.scaffold with the value of B0.d_2.B(composer, 2131822037) and the tag
 * "geo_settings_root". It also passes a DeferredAction(3, activity) and nested content built from
 * GeometricSettingsContent for the same activity.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class GeometricSettingsContent2 implements Function2 {
    public final GeometricSettingsActivity activity;

    public GeometricSettingsContent2(GeometricSettingsActivity geometricSettingsActivity) {
        this.activity = geometricSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        if (((((Number) obj2).intValue() & 11) == 2) && composer.y()) {
            composer.e();
        } else {
            // A new DeferredAction and a new GeometricSettingsContent are created on each call
            // that is not skipped. Both share this listener's single activity reference.
            O2.ScreenFrame.scaffold(null, B0.d_2.B(composer, 2131822037), new DeferredAction(3, this.activity), null, "geo_settings_root", false, X.c_2.b(composer, -1627069705, new GeometricSettingsContent(this.activity)), composer, 12779520, 89);
        }
        return kotlin.Unit.INSTANCE;
    }
}
