/*
 * Draws a switch for the activity's inputReplayEnabled value, with its title and summary taken
 * from string resources, followed by a learn-more section built from a third string. Both are
 * skipped when the flags masked with 11 equal 2 and the composer is skipping.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.SettingChangeListener;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

public final class SettingsSwitchComposable implements Function2 {
    public final SettingsActivity activity;

    public SettingsSwitchComposable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object c, Object f) {
        Composer composer = (Composer) c;
        if ((((Number) f).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            String title = ComposeHelpers.getString2(composer, 2131822913);
            String summary = ComposeHelpers.getString2(composer, 2131821946);
            SettingsActivity a = this.activity;
            // Changes go through a SettingChangeListener of kind 8. The compact flag is false
            // here, and 8 and 16 are passed as the trailing ints.
            SettingsSections.settingsSwitch(a, title, summary, (Boolean) a.inputReplayEnabled.getValue(), new SettingChangeListener(a, 8), false, composer, 8, 16);
            SettingsSections.learnMoreSection(ComposeHelpers.getString2(composer, 2131822911), composer, 0);
        }
        return Unit.INSTANCE;
    }
}
