/*
 * Two-argument singleton that renders the settings_button_cancel string through B0.d_2.B and I5.b,
 * unless the skip test holds.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function2;

public final class SliderItemLambda implements Function2 {
    public static final SliderItemLambda INSTANCE = new SliderItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // Mask 11 keeps bits 0, 1 and 3. Only a masked value of 2 with composer.y() true skips, so
        // 6 can skip but 7 renders.
        if ((((Number)obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_button_cancel), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
