/*
 * Dismiss listener that clears the spinner's dialog reference, but only while that reference still
 * points to the dialog this listener was made for.
 */
package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class SpinnerDismissListener implements DialogInterface.OnDismissListener {
    public final ImeDialogSpinner spinner;
    public final AlertDialog dialog;

    public SpinnerDismissListener(ImeDialogSpinner spinner, AlertDialog dialog) {
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dismissed) {
        // The identity check keeps a newer dialog's reference when an older dialog is dismissed
        // later.
        if (spinner.dialog == dialog) {
            spinner.dialog = null;
        }
    }
}
