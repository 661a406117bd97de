/*
 * Composable body for one settings switch bound to waveNextWordEnabled. Each toggle goes to
 * SettingsChangeHandler kind 7, which sets that state and writes it under
 * "wave_next_word_enabled". The title and summary are string resources with no message appended,
 * and the sixth argument is always false.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsResetDialog implements Function2 {
    public final SettingsActivity activity;

    public SettingsResetDialog(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        if ((((Number) changed).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsSections.settingsSwitch(this.activity, ComposeHelpers.getString2(composer, 2131821938), ComposeHelpers.getString2(composer, 2131821937), (Boolean) this.activity.waveNextWordEnabled.getValue(), new SettingsChangeHandler(this.activity, 7), false, composer, 8, 16);
        }
        return Unit.INSTANCE;
    }
}
