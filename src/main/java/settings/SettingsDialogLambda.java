/*
 * Draws a settings switch for the captured activity unless the mask skip test holds, in which case
 * it calls composer.e(). Title and summary come from two string resources, the value comes from
 * dialogSwitchState, and an ImportIssueType built from the activity and 6 is passed as the
 * callback.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

public final class SettingsDialogLambda implements Function2 {
    public final SettingsActivity activity;

    public SettingsDialogLambda(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        P.i_2 composer = (P.i_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Example: a mask of 0 or 3 always draws. A mask of 2 draws only when composer.y() returns
        // false.
        if (((changed & 11) != 2 || !composer.y())) {
            String title = B0.d_2.B(composer, 2131823143);
            String summary = B0.d_2.B(composer, 2131823142);
            SettingsActivity activity = this.activity;
            SettingsSections.settingsSwitch(activity, title, summary, (Boolean) activity.dialogSwitchState.getValue(), new ImportIssueType(activity, 6), false, composer, 8, 16);
        } else {
            composer.e();
        }

        return kotlin.Unit.INSTANCE;
    }
}
