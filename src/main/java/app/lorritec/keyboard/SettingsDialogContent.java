/*
 * Function that calls LauncherUiKt.settingsDialog again with the captured hint and label switches,
 * the dismiss and confirm callbacks, and the StartPracticeAgainAction. It uses its first argument
 * as the composer.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class SettingsDialogContent implements Function2 {
    public final boolean showHints;
    public final boolean showLabels;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final StartPracticeAgainAction state;
    public final int changeFlags;
    public SettingsDialogContent(boolean showHints, boolean showLabels, Function0 onDismiss,
                                 Function0 onConfirm, StartPracticeAgainAction state, int changeFlags) {
        this.showHints = showHints;
        this.showLabels = showLabels;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.state = state;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object v1, Object v2) {
        i_2 c = (i_2) v1;
        ((Integer) v2).intValue();
        // The captured change flags get bit 0 set before going through B0.d_2.D. For example, 4
        // becomes 5.
        int changes = B0.d_2.D(changeFlags | 1);
        StartPracticeAgainAction st = state;
        LauncherUiKt.settingsDialog(showHints, showLabels, onDismiss, onConfirm, st, c, changes);
        return kotlin.Unit.INSTANCE;
    }
}
