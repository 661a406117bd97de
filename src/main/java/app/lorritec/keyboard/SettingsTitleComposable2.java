/*
 * Shows the activity view model's title as plain text, reading title.getValue() afresh on each
 * render that is not skipped. The cast means a non-String value throws ClassCastException.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class SettingsTitleComposable2 implements Function2 {

    public final SettingsActivity activity;

    public SettingsTitleComposable2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            String str = (String) activity.getViewModel().title.getValue();
            N.I5.b(str, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
