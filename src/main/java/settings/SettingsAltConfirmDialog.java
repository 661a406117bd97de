/*
 * Composable body for one settings switch. It loads a title and a summary string, adds message to
 * the summary through SettingsSections.withDetail, shows compactSwitchChecked as the checked
 * value, and passes each toggle to SettingsChangeHandler3 with kind 10.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsAltConfirmDialog implements Function2 {
    public final SettingsActivity activity;
    public final String message;

    public SettingsAltConfirmDialog(SettingsActivity settingsActivity, String message) {
        this.activity = settingsActivity;
        this.message = message;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // When the change mask shows no new input and the composer can skip, nothing is rebuilt
        // and the previous output stays. Otherwise the whole switch is composed again.
        if ((((Number) changed).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString2(composer, 2131821930);
            String summary = SettingsSections.withDetail(ComposeHelpers.getString2(composer, 2131821929), this.message);
            SettingsActivity settingsActivity = this.activity;
            // The sixth argument is recomputed from SettingsSections.isCompactLayout on every run
            // rather than cached.
            SettingsSections.settingsSwitch(settingsActivity, title, summary, (Boolean) settingsActivity.compactSwitchChecked.getValue(), new SettingsChangeHandler3(settingsActivity, 10), SettingsSections.isCompactLayout(settingsActivity), composer, 8, 0);
        }
        return Unit.INSTANCE;
    }
}
