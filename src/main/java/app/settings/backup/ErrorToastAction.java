/*
 * Shows feedback for a captured exception on a SettingsActivity, chosen by mode. Mode 0 clears
 * pending preference writes, then opens the import-throwable dialog. Mode 1 puts the exception
 * message into the status text and shows a long toast. Any other mode opens the dialog with a
 * different message resource.
 */
package app.settings.backup;

import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to show an error toast for a settings import/export exception. */
public final class ErrorToastAction implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Exception $exception;

    public ErrorToastAction(Exception exc, int secondaryIndex) {
        this.mode = secondaryIndex;
        this.$exception = exc;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity activity = (SettingsActivity) obj;
        switch (this.mode) {
            case 0:
                // Pending writes are cleared before the dialog, so nothing queued for the failed
                // operation is left behind once the error is shown.
                PreferenceWriter.clearPending(activity);
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820899, 2131820867, this.$exception);
                return Unit.INSTANCE;
            case 1:
                String message = this.$exception.getMessage();
                // A null exception message becomes an empty string, so the status format always
                // gets a String argument instead of null.
                if (message == null) {
                    message = "";
                }
                String statusText = activity.getString(2131821142, new Object[]{message});
                activity.getStatusMessage$delegate.setValue(statusText);
                // Duration 1 is Toast.LENGTH_LONG; the toast text is a fixed resource, while the
                // detailed message only goes to the status text.
                Toast.makeText(activity, 2131821141, 1).show();
                return Unit.INSTANCE;
            default:
                SettingsBackupHandlersKt.showImportThrowable(activity, 2131820899, 2131821872, this.$exception);
                return Unit.INSTANCE;
        }
    }
}
