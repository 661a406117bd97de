/*
 * Draws one settings switch bound to the activity's screenInfoEnabled value. Its summary is a
 * fixed string resource with the captured summary appended through SettingsSections.appendLine.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import prefs.SettingChangeHandler;
import runtime.Composer;

public final class PreferenceSummaryComposable implements Function2 {
    public final SettingsActivity activity;
    public final String title;
    public final String summary;

    public PreferenceSummaryComposable(SettingsActivity activity, String title, String summary) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
    }

    @Override
    public final Object invoke(Object c, Object f) {
        Composer composer = (Composer) c;
        // Flags 2 or 6 mask with 11 to 2 and may skip, while flags 3 mask to 3 and redraw.
        if ((((Number) f).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            String baseSummary = ComposeHelpers.getString2(composer, 2131821931);
            String summaryText = SettingsSections.appendLine(baseSummary, summary);
            SettingsActivity a = this.activity;
            // The switch state is read again on every redraw. Changes go to a SettingChangeHandler
            // built with the activity and kind 12, and the compact flag comes from
            // isCompactLayout.
            SettingsSections.settingsSwitch(a, title, summaryText, (Boolean) a.screenInfoEnabled.getValue(), new SettingChangeHandler(a, 12), SettingsSections.isCompactLayout(a), composer, 8, 0);
        }
        return Unit.INSTANCE;
    }
}
