/*
 * Two-argument singleton showing the same settings_section_tooltip string as BadgeItemLambda,
 * through B0.d_2.B and I5.b, unless the skip test holds.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function2;

public final class TooltipItemLambda implements Function2 {
    public static final TooltipItemLambda INSTANCE = new TooltipItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // Unlike the three-argument siblings, the flags come second and use mask 11 with target 2:
        // 34 can skip, while 35 renders.
        if ((((Number)obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_section_tooltip), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
