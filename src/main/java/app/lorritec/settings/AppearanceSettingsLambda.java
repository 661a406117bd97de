/*
 * Composable content block that renders the privacy settings content and then the backup/restore
 * content for the captured SettingsActivity, or skips its group when Compose reports that nothing
 * changed.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import settings.BackupRestoreScreen;
import settings.PrivacySettingsScreen;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AppearanceSettingsLambda implements Function3 {
    public final SettingsActivity activity;

    public AppearanceSettingsLambda(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        B.q_2 box = (B.q_2) arg1;
        Composer composer = (Composer) arg2;
        int flags = ((Number) arg3).intValue();
        // With flags of 16 (16 & 81 == 16) and a composer that can skip, the earlier output is
        // reused; a value such as 17 masks to 17 and forces rendering.
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsActivity e = activity;
            PrivacySettingsScreen.PrivacySettingsContent(e, composer, 8);
            BackupRestoreScreen.Content(e, (runtime.Composer) composer, 8);
        }
        return Unit.INSTANCE;
    }
}
