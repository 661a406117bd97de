/*
 * Handles a view click with one of four behaviours picked by the stored code: switch a clipboard
 * panel to PINNED, dismiss a dialog, request a height reset, or submit a BackgroundTask to a debug
 * activity's executor. The clicked view is never read.
 */
package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.view.View;

/**
 * action decides the type of target: 0 is ClipboardPanelController, 1 is AlertDialog, 2 is
 * HeightControl, and any other value is SwipeDebugActivity. A mismatched pair throws
 * ClassCastException on click.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ClipboardPanelController clipboardPanelController = (ClipboardPanelController) obj;
                // The tab switches only when canStartSelection() is true; otherwise the click does
                // nothing.
                if (clipboardPanelController.canStartSelection()) {
                    clipboardPanelController.switchTab(KeyboardTab.PINNED);
                    break;
                }
                break;
            case 1:
                ((AlertDialog) obj).dismiss();
                break;
            case 2:
                HeightControl heightSettingsHost = (HeightControl) obj;
                QuickSettingsState settings = heightSettingsHost.heightState;
                Integer num = settings.heightScreenPercent;
                // The effective height is heightScreenPercent when set, else
                // keyboardHeightPercent. A reset happens only when this differs from
                // getCurrentHeightPercent(). Example: null, 40 and current 40 does nothing;
                // current 35 sets pending action 3 and sends RESET_HEIGHT.
                if ((num != null ? num.intValue() : settings.keyboardHeightPercent) != settings.getCurrentHeightPercent()) {
                    // The pending action is recorded before the callback check, so it is set even
                    // when actionCallback is null.
                    heightSettingsHost.setPendingAction(3);
                    QuickSettingsActionRef callback = heightSettingsHost.actionCallback;
                    if (callback != null) {
                        callback.invoke(QuickSettingsAction.RESET_HEIGHT);
                    }
                }
                break;
            default:
                int stable = SwipeDebugActivity.$stable;
                SwipeDebugActivity swipeDebugActivity = (SwipeDebugActivity) obj;
                swipeDebugActivity.executor.execute(new BackgroundTask(2, swipeDebugActivity));
                break;
        }
    }
}
