/*
 * Composable content that passes a new SettingsActionSupplier(activity, 6) and
 * SettingsTextStyles.noteText to N.k0_2.d, leaving the other parameters null or false. A fresh
 * supplier is built on every invocation that reaches the call. When the change bits masked with
 * 0xb equal 2 and composer.y() is true, composer.e() runs instead.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;

public final class SettingsContent2 implements Function2 {

    public final SettingsActivity activity;

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int      changed  = ((Number) p2).intValue();
        if ((changed & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            N.k0_2.d(
                    new SettingsActionSupplier(activity, 6),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    SettingsTextStyles.noteText,
                    composer,
                    805306368,
                    510);
        }
        return kotlin.Unit.INSTANCE;
    }

    public SettingsContent2(SettingsActivity activity) {
        this.activity = activity;
    }
}
