/*
 * Click listener that sets the spinner's selection to the clicked position, then closes the
 * dialog.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;

public final class SpinnerItemClickListener implements DialogInterface.OnClickListener {
    public final ImeDialogSpinner spinner;

    public SpinnerItemClickListener(ImeDialogSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int noPosition = ImeDialogSpinner.NO_POSITION;
        // which is the clicked item's position in the dialog's list.
        spinner.setSelection(which);
        dialog.dismiss();
    }
}
