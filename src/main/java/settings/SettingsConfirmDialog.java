/*
 * Composable body for one settings switch. The title and summary come from string resources,
 * message is added to the summary by SettingsSections.withDetail, gatedSwitchChecked supplies the
 * checked value, and each toggle goes to SettingsValueChangeHandler with kind 12.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import app.lorritec.settings.SettingsValueChangeHandler;
import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsConfirmDialog implements Function2 {
    public final SettingsActivity activity;
    public final String message;

    public SettingsConfirmDialog(SettingsActivity settingsActivity, String message) {
        this.activity = settingsActivity;
        this.message = message;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // When the change mask shows no new input and the composer can skip, the previous output
        // stays and nothing is rebuilt.
        if ((((Number) changed).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString2(composer, 2131821934);
            String summary = SettingsSections.withDetail(ComposeHelpers.getString2(composer, 2131821933), this.message);
            SettingsActivity settingsActivity = this.activity;
            // The sixth argument is true only when the compact-layout check passes and
            // gatingSwitchChecked is true. This switch therefore depends on a second switch's
            // state as well as on the layout.
            SettingsSections.settingsSwitch(settingsActivity, title, summary, (Boolean) settingsActivity.gatedSwitchChecked.getValue(), new SettingsValueChangeHandler(settingsActivity, 12), SettingsSections.isCompactLayout(settingsActivity) && ((Boolean) settingsActivity.gatingSwitchChecked.getValue()).booleanValue(), composer, 8, 0);
        }
        return Unit.INSTANCE;
    }
}
