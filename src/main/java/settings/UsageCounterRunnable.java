/*
 * Adds one to the counter through its h and t calls. Only when showToast is false does it then
 * show the formatted message for resource 2131822881, carrying the text from
 * SettingsBackupHandlersKt.errorMessage with null as its second argument. The steps match kind 0
 * of SettingsToastRunnable.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.SettingsBackupHandlersKt;
import messages.BoolHashMixer;

public final class UsageCounterRunnable implements Runnable {

    public final SettingsActivity activity;

    public final boolean showToast;

    public final P.a0_2 counter;

    public UsageCounterRunnable(SettingsActivity activity, boolean showToast, P.a0_2 counter) {
        this.activity = activity;
        this.showToast = showToast;
        this.counter = counter;
    }

    @Override
    public final void run() {
        P.a0_2 store = counter;
        SettingsActivity activity = this.activity;
        // The count is written before any message is shown, and showToast has no effect on the
        // increment.
        store.t(store.h() + 1);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (!showToast) {
            BoolHashMixer.showFormatted(activity, 2131822881, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, null)}, activity, 0);
        }
    }
}
