/*
 * Content lambda that, unless the flag check diverts to composer.e(), builds a
 * LauncherMethodAction from the activity, the Boolean c0_2 state and the a0_2 callback and passes
 * it to k0_2.d with SettingsComposables5.lambda01.
 */
package settings;

import P.a0_2;
import P.c0_2;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import N.k0_2;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.LauncherMethodAction;

public final class SettingsPanelContent implements Function2 {
    public final SettingsActivity activity;
    public final c0_2<Boolean> enabledState;
    public final a0_2 callback;

    public SettingsPanelContent(SettingsActivity activity, c0_2<Boolean> enabledState, a0_2 callback) {
        this.activity = activity;
        this.enabledState = enabledState;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            c0_2<Boolean> enabledState = this.enabledState;
            SettingsActivity activity = this.activity;
            a0_2 callback = this.callback;
            // Unlike StateContent and EnabledStateContent, no composer.g() lookup is made, so each
            // run builds a new LauncherMethodAction; the flags passed are 805306368, not
            // 805306374.
            k0_2.d(new LauncherMethodAction(activity, enabledState, callback), null, false, null, null, null, null, SettingsComposables5.lambda01, composer, 805306368, 510);
        }
        return Unit.INSTANCE;
    }
}
