/*
 * Reports a captured exception on a SettingsActivity in one of two ways. Mode 0 opens the
 * import-throwable dialog with a fixed title and message pair. Every other mode shows a formatted
 * toast whose argument is errorMessage for the exception.
 */
package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;
import app.ui.BoolHashMixer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to report a settings exception as a dialog or a toast. */
public final class ExceptionDialogAction implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Exception $exception;

    public ExceptionDialogAction(Exception exc, int secondaryIndex) {
        this.mode = secondaryIndex;
        this.$exception = exc;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity activity = (SettingsActivity) obj;
        switch (this.mode) {
            case 0:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820899, 2131820906, this.$exception);
                return Unit.INSTANCE;
            // Any mode other than 0, including negative ones, gives the toast path.
            default:
                BoolHashMixer.showFormattedToast(activity, 2131821767, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, this.$exception)}, activity, 0);
                return Unit.INSTANCE;
        }
    }
}
