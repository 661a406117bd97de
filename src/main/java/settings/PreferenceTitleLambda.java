/*
 * Two-argument singleton that shows the settings_section_tuning string through B0.d_2.B and I5.b,
 * unless the skip test holds.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function2;

public final class PreferenceTitleLambda implements Function2 {
    public static final PreferenceTitleLambda INSTANCE = new PreferenceTitleLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // With no scope argument, the mask is 11 and the target is 2: flags 2 can skip, while 3 or
        // 10 always render.
        if ((((Number)obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_section_tuning), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
