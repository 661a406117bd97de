/*
 * Recomposition callback that redraws SettingsScreenKt.SettingsBody with the captured activity and
 * navigator, using the Composer passed on each call and ignoring the second argument.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsDialogLambda implements Function2 {
    public final SettingsActivity activity;
    public final B.p0_2 navigator;
    public final int flags;

    public SettingsDialogLambda(SettingsActivity activity, B.p0_2 navigator, int flags) {
        this.activity = activity;
        this.navigator = navigator;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        // Sets bit 0 of the captured flags before B0.d_2.D produces the value passed on to
        // SettingsBody.
        int dirty = B0.d_2.D(flags | 1);
        SettingsScreenKt.SettingsBody(activity, navigator, composer, dirty);
        return Unit.INSTANCE;
    }
}
