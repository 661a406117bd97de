/*
 * Captures a SettingsActivity, a StateHolder and an int. Each invoke with a composer and an
 * Integer runs SettingsSections.tryItSection again with those captured values and returns
 * kotlin.Unit.
 */
package settings;

import app.lorritec.keyboard.StateHolder;
import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

public final class ApplyLayoutLambda implements Function2 {
    public final SettingsActivity activity;
    public final StateHolder options;
    public final int value;

    public ApplyLayoutLambda(final SettingsActivity activity, final StateHolder options, final int value) {
        this.activity = activity;
        this.options = options;
        this.value = value;
    }

    @Override
    public Object invoke(final Object composer, Object compose) {
        final int flags = ((Integer)compose).intValue();
        // Bit 0 of the captured value is set before it goes to B0.d_2.D, so 6 becomes 7 and 7
        // stays 7.
        int chips = B0.d_2.D(value | 1);
        SettingsSections.tryItSection(activity, options, (P.i_2) composer, chips);
        compose = kotlin.Unit.INSTANCE;
        return compose;
    }
}
