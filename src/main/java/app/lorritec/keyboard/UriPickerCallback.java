/*
 * Serves as two callbacks over one host object: b takes a picked Uri, and a forwards a view event
 * as performAction(-1) on the host. The host is cast per use, to SettingsActivity in b and to
 * CandidateView in a, so an instance only works for the callback that matches its host. In b, a
 * null Uri does nothing for either kind.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.entity.DiagnosticsMapper;
import app.settings.backup.ActionRegistry;
import app.settings.backup.FullBackupExportCoroutine;
import app.settings.backup.LanguagePackImport;

/**
 * Uri picker results for SettingsActivity: kind 0 exports a backup, any other kind imports a
 * language pack. {@link #a} forwards to a {@link CandidateView} host.
 */
public final class UriPickerCallback implements e.b_2, p1.h_2 {
    public final int kind;
    public final KeyEvent.Callback host;

    public UriPickerCallback(KeyEvent.Callback host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean a(View view) {
        return ((CandidateView) host).performAction(-1);
    }

    @Override
    public void b(Object uriObj) {
        Uri uri = (Uri) uriObj;
        switch (kind) {
            case 0: {
                // Backup export; the plaintext choice is consumed once.
                if (uri != null) {
                    SettingsActivity act = (SettingsActivity) host;
                    P.Q0_2 stateFlow = act.plaintextExportState;
                    // The flag is read and then reset to false. The plaintext choice therefore
                    // covers this one export, and the next export uses UI_DEFAULT unless the flag
                    // is set again.
                    boolean enc = (Boolean) stateFlow.getValue();
                    stateFlow.setValue(Boolean.FALSE);
                    BackupRestoreManager mgr = act.getBackupRestoreManager();
                    mgr.setEncryptionPolicy(enc
                        ? BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT
                        : BackupRestoreManager.EncryptionPolicy.UI_DEFAULT);
                    i4.C_2.v(
                        new FullBackupExportCoroutine(
                            act.getBackupRestoreManager(), uri, act.getSettingsPreferences(), act.getApplicationContext(), null),
                        new DiagnosticsMapper(5));
                }
                return;
            }
            default: {
                // Language pack import; refused while another pack operation is running.
                if (uri != null) {
                    SettingsActivity act = (SettingsActivity) host;
                    // The pack import gets the application context, and the toast below uses the
                    // activity.
                    Context ctx = act.getApplicationContext();
                    LanguagePackImport op = new LanguagePackImport(ctx, uri, null);
                    // The import object is built before the check and dropped when tryLaunch
                    // returns false. The user then sees a short toast, and a warning naming the
                    // Uri is logged.
                    if (!ActionRegistry.thirdAction.tryLaunch(op, null)) {
                        Log.w("SettingsActivity",
                            "Language pack operation already running; " + uri + " not imported");
                        Toast.makeText(act,
                            act.getString(R.string.txt_import_in_progress),
                            Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
