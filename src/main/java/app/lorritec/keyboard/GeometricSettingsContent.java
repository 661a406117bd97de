/*
 * Callback that forwards the padding argument and the low flag bits to activity.SettingsContent,
 * unless the flags allow the composer.e() path.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class GeometricSettingsContent implements Function3 {
    public final GeometricSettingsActivity activity;

    public GeometricSettingsContent(GeometricSettingsActivity geometricSettingsActivity) {
        this.activity = geometricSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.p0_2 paddingValues = (B.p0_2) obj;
        i_2 composer = (i_2) obj2;
        int intValue = ((Number) obj3).intValue();

        // With bits 14 clear, composer.F(paddingValues) chooses the bit: true ORs in 4, false ORs
        // in 2.
        if ((intValue & 14) == 0) {
            intValue |= composer.F(paddingValues) ? 4 : 2;
        }
        if ((intValue & 91) == 18 && composer.y()) {
            composer.e();
        } else {
            int stableFlags = GeometricSettingsActivity.stableFlags;
            // For example, flags 22 keep 22 & 14 = 6, which is passed on as 6 | 64 = 70.
            this.activity.SettingsContent(paddingValues, composer, (intValue & 14) | 64);
        }
        return kotlin.Unit.INSTANCE;
    }
}
