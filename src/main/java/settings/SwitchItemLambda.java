/*
 * Two-argument singleton that renders the settings_button_confirm string via B0.d_2.B and I5.b,
 * unless the skip test holds.
 */
package settings;

import N.I5;
import app.lorritec.keyboard.R;
import kotlin.jvm.functions.Function2;

public final class SwitchItemLambda implements Function2 {
    public static final SwitchItemLambda INSTANCE = new SwitchItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // Flags 2 or 18 can skip, since both mask to 2 with 11; 1 or 8 always reach the text call.
        if ((((Number)obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, R.string.settings_button_confirm), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
