/*
 * Composable callback that shows the settings view model's current title as text, unless the
 * change bits allow the call to be skipped.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class SettingsTitleComposable implements Function2 {
    public final SettingsActivity settings;

    @Override
    public final Object invoke(Object state, Object bits) {
        P.i_2 composer = (P.i_2) state;
        // The mask 0xb keeps bits 0x1, 0x2 and 0x8. A result of 2 means only 0x2 is set among
        // them, and only then is skipping considered.
        if ((((Number) bits).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            long j = 0;
            // The title's value is cast to String and passed with every other optional argument
            // left at its default.
            N.I5.b((String) settings.viewModel().title.getValue(), null, j, j, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }

    public SettingsTitleComposable(SettingsActivity settingsActivity) {
        this.settings = settingsActivity;
    }
}
