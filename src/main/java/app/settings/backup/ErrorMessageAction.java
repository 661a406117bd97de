/*
 * Routes a captured exception to a SettingsActivity according to mode. Modes 0 and 1 show the
 * import-throwable dialog with distinct resource pairs. Every other mode also stores the error
 * text in the view model's error state and then shows a toast.
 */
package app.settings.backup;

import app.lorritec.keyboard.SettingsActivity;
import app.ui.BoolHashMixer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to report a settings exception as a dialog or a toast. */
public final class ErrorMessageAction implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Exception $exception;

    public ErrorMessageAction(Exception exc, int secondaryIndex) {
        this.mode = secondaryIndex;
        this.$exception = exc;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity activity = (SettingsActivity) obj;
        switch (this.mode) {
            case 0:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820876, 2131820868, this.$exception);
                return Unit.INSTANCE;
            case 1:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131821005, 2131821004, this.$exception);
                return Unit.INSTANCE;
            default:
                // The message is computed once into the format-argument array, so the stored error
                // state and the toast always show the same text.
                Object[] formatArgs = {SettingsBackupHandlersKt.errorMessage(activity, this.$exception)};
                // The error state is set before the toast, so observers of errorState see the
                // message even if the toast is never displayed.
                activity.viewModel().errorState.setValue(new LabelSet.ErrorState((String) formatArgs[0]));
                BoolHashMixer.showFormattedToast(activity, 2131821775, formatArgs, activity, 0);
                return Unit.INSTANCE;
        }
    }
}
