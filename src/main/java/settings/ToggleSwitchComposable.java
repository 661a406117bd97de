/*
 * Draws a switch bound to the activity's toggleSettingEnabled value, with its title and summary
 * loaded from string resources. Changes are routed to a SettingsToggleListener of kind 9.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

public final class ToggleSwitchComposable implements Function2 {
    public final SettingsActivity activity;

    public ToggleSwitchComposable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object c, Object f) {
        Composer composer = (Composer) c;
        // Flags 2 or 6 mask with 11 to 2 and may skip, while 3 masks to 3 and redraws.
        if ((((Number) f).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            String title = ComposeHelpers.getString2(composer, 2131821925);
            String summary = ComposeHelpers.getString2(composer, 2131821924);
            SettingsActivity boolPref = this.activity;
            // The compact flag is false, and 8 and 16 are the trailing ints, the same as in the
            // input replay switch.
            SettingsSections.settingsSwitch(boolPref, title, summary, (Boolean) boolPref.toggleSettingEnabled.getValue(), new SettingsToggleListener(boolPref, 9), false, composer, 8, 16);
        }
        return Unit.INSTANCE;
    }
}
