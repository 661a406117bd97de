/*
 * Shared singleton that shows the settings_section_advanced string unless the skip test holds. As
 * the third argument it passes the w field of the N.U0_2 returned by composer.n(N.V0_2.a_4).
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function3;

public final class VersionItemLambda implements Function3 {
    public static final VersionItemLambda INSTANCE = new VersionItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        P.i_2 composer = (P.i_2) obj2;
        if ((((Number)obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            // The final mask is 131066, which is 4 less than the 131070 the sibling lambdas use,
            // so exactly one more bit, bit 2, is clear.
            I5.b(B0.d_2.B(composer, R.string.settings_section_advanced), null, ((N.U0_2) composer.n(N.V0_2.a_4)).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        }
        return kotlin.Unit.INSTANCE;
    }
}
