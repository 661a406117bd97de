/*
 * Shared singleton whose invoke renders the settings_tip_ellipsis string through B0.d_2.B and
 * I5.b, unless the skip test on its third argument and composer.y() passes.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function3;

public final class PreferenceItemLambda implements Function3 {
    public static final PreferenceItemLambda INSTANCE = new PreferenceItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        P.i_2 composer = (P.i_2) obj2;
        // This returns early after composer.e() instead of using else. Either way the text call
        // runs only when the test fails, for example with flags 0.
        if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        I5.b(B0.d_2.B(composer, R.string.settings_tip_ellipsis), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        return kotlin.Unit.INSTANCE;
    }
}
