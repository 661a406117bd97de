/*
 * Shows a three-line import summary in a dialog on the SettingsActivity it is invoked with, using
 * the captured applied count and source label.
 */
package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to show an import summary dialog. */
public final class ImportSummaryAction implements Function1 {
    public final /* synthetic */ int $applied;
    public final /* synthetic */ String $source;

    public ImportSummaryAction(int i, String str) {
        this.$applied = i;
        this.$source = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String[] lines = new String[3];
        SettingsActivity activity = (SettingsActivity) obj;
        String title = activity.getString(2131820877);
        lines[0] = activity.getString(2131820909, new Object[]{Integer.valueOf(this.$applied)});
        lines[1] = activity.getString(2131821773, new Object[]{this.$source});
        lines[2] = activity.getString(2131820869);
        // joinLines merges the three lines into one body; the summary reuses showErrorDialog as
        // its display, with its own title.
        SettingsBackupHandlersKt.showErrorDialog(activity, title, SettingsBackupHandlersKt.joinLines(lines));
        return Unit.INSTANCE;
    }
}
