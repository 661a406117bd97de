/*
 * Handler used two ways. a() casts the target to KeyboardView and returns performAction(1). b()
 * receives a picked Uri, and the selector sends it to one of two settings jobs. A null Uri is
 * ignored. For b() the target must be a SettingsActivity, and for a() a KeyboardView, or the cast
 * throws.
 */
package app.lorritec.keyboard;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import java.util.Set;

public final class UriPickHandler implements e.b_2, p1.h_2 {
    public final int selector;
    public final KeyEvent.Callback target;

    public UriPickHandler(KeyEvent.Callback callback, int selector) {
        this.selector = selector;
        this.target = callback;
    }

    @Override
    public boolean a(View view) {
        // The method's boolean result is whatever performAction(1) returns.
        return ((KeyboardView) this.target).performAction(1);
    }

    @Override
    public void b(Object obj) {
        KeyEvent.Callback callback = this.target;
        int selector = this.selector;
        Uri uri = (Uri) obj;
        switch (selector) {
            case 0: {
                Set<String> set = SettingsActivity.vietlishToggleKeys;
                // A null Uri breaks out with no state change.
                if (uri == null) break;
                SettingsActivity activity = (SettingsActivity) callback;
                // Resets the backup policy first, so the import plan built below starts after that
                // reset.
                R2.SettingsImportPicked.resetBackupPolicy(activity);
                BackupRestoreManager manager = activity.getBackupRestoreManager();
                // Calls i4.C_2.v with two objects. One is an import plan built from the activity's
                // BackupRestoreManager and the Uri. The other is an SettingsImportFailure given
                // the same Uri.
                i4.C_2.v(new R2.BuildSettingsImportPlan(manager, uri, null), new K2.SettingsImportFailure(null, 2, uri));
                break;
            }
            default: {
                Set<String> set2 = SettingsActivity.vietlishToggleKeys;
                if (uri == null) break;
                SettingsActivity activity2 = (SettingsActivity) callback;
                // Every selector other than 0 passes the uri to R2.PickedSwipeDataExport instead.
                p0.c_2.O(C3.b_2.n(activity2), null, new R2.PickedSwipeDataExport(activity2, uri, activity2, null), 3);
                break;
            }
        }
    }
}
