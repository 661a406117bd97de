/*
 * Reports a captured exception on a SettingsActivity in one of three ways, chosen by mode. Modes 0
 * and 1 open the import-throwable dialog with two different title/message resource pairs. Any
 * other mode shows a formatted toast built from errorMessage.
 */
package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;
import app.ui.BoolHashMixer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to show the error dialog for a settings import/export exception. */
public final class ErrorDialogAction implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Exception $exception;

    /**
     * The index is stored as mode; constructor argument order (exception, index) differs from
     * field order.
     */
    public ErrorDialogAction(Exception exc, int secondaryIndex) {
        this.mode = secondaryIndex;
        this.$exception = exc;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity activity = (SettingsActivity) obj;
        switch (this.mode) {
            case 0:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820893, 2131820892, this.$exception);
                return Unit.INSTANCE;
            case 1:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820996, 2131820995, this.$exception);
                return Unit.INSTANCE;
            // Every mode value other than 0 or 1 falls here, including negatives, and produces a
            // toast rather than a dialog.
            default:
                BoolHashMixer.showFormattedToast(activity, 2131821782, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, this.$exception)}, activity, 0);
                return Unit.INSTANCE;
        }
    }
}
