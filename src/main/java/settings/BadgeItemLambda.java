/*
 * Shared singleton that, given a scope, a composer and an int, passes the settings_section_tooltip
 * string through B0.d_2.B and I5.b, unless the skip test below holds.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function3;

public final class BadgeItemLambda implements Function3 {
    public static final BadgeItemLambda INSTANCE = new BadgeItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        P.i_2 composer = (P.i_2) obj2;
        // Masking with 81 keeps bits 0, 4 and 6. Only bit 4 set, with composer.y() true, takes the
        // composer.e() branch: 16 qualifies, while 17 or 80 render the text.
        if ((((Number)obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_section_tooltip), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
