/*
 * Shared singleton whose invoke shows the settings_tip_never_show_again string via B0.d_2.B and
 * I5.b, or calls composer.e() instead when the int argument and composer.y() pass the skip test.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function3;

/** Cached lambda: dialog body. */
public final class DialogContentLambda implements Function3 {
    public static final DialogContentLambda INSTANCE = new DialogContentLambda();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        P.i_2 composer = (P.i_2) obj2;
        // The skip needs bit 4 set and bits 0 and 6 clear, so 16 can skip and 81 always renders.
        if ((((Number)obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_tip_never_show_again), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
