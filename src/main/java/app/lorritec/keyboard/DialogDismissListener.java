package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** The clipboard panel's action dialog was dismissed: the panel forgets it, unless a newer one took its place. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ClipboardPanelController panel;
    public final AlertDialog dialog;

    public DialogDismissListener(ClipboardPanelController panel, AlertDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dismissed) {
        if (panel.activeDialog == dialog) panel.activeDialog = null;
    }
}
