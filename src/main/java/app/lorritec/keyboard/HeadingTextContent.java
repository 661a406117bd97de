/*
 * Callback, shared through INSTANCE, that calls only composer.e() when flags under mask 81 equal
 * 16 and composer.y() is true; otherwise it passes the B0.d_2.B value for 2131821761 to N.I5.b.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class HeadingTextContent implements Function3 {
    public static final HeadingTextContent INSTANCE = new HeadingTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        i_2 composer = (i_2) obj2;
        int intValue = ((Number) obj3).intValue();
        if ((intValue & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            // Unlike AppNameTextContent, this passes 0L as the third argument and 131070 as the
            // last.
            N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
