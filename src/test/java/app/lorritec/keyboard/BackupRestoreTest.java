/*
 * Round-trips an encrypted full backup. Settings and a clipboard entry are written, then exported
 * with a remembered passphrase, then wiped. A fresh BackupRestoreManager imports the file twice:
 * first with a wrong passphrase, which must throw BackupDecryptException and leave settings
 * untouched, then with the right one, which must restore both the settings and the clipboard
 * history.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    @Test
    public void encryptedFullBackupRestoresAndRefusesWrongPassphrase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(context);
        prefs.edit().putString("swipe_engine_mode", "neural").putInt("clipboard_history_limit", 42).commit();
        ClipboardDbHelper.getInstance(context).insertHistory("meet at 10", 1000L, Long.MAX_VALUE, false);

        BackupRestoreManager manager = new BackupRestoreManager(context);
        manager.getPasswordStore().remember("correct horse".toCharArray());
        File file = new File(context.getCacheDir(), "backup.zip.ckenc");
        Uri uri = Uri.fromFile(file);
        assertTrue(manager.exportFullBackup(uri, prefs).getSuccess());
        // Only the first six bytes are decoded as text, and they must read CKENC1, the header of
        // the encrypted format.
        assertEquals("CKENC1", new String(Files.readAllBytes(file.toPath()), 0, 6));

        // A reset app: settings and clipboard gone, no passphrase kept.
        prefs.edit().clear().commit();
        ClipboardDbHelper.getInstance(context).deleteContent(KeyboardTab.HISTORY, "meet at 10");
        BackupRestoreManager fresh = new BackupRestoreManager(context);
        // The override sets the passphrase the import will use; here it is deliberately wrong.
        fresh.setImportPassphraseOverride("wrong horse".toCharArray());
        try {
            fresh.importFullBackup(uri, prefs);
            fail("a wrong passphrase must be refused");
        } catch (BackupRestoreManager.BackupDecryptException e) {
            // A wrong passphrase and corrupt data share one reason code, so this check cannot tell
            // the two apart.
            assertEquals(ErrorCode.WRONG_PASSWORD_OR_CORRUPT, e.getReason());
        }
        // The failed import wrote nothing, so the cleared key is still absent.
        assertFalse(prefs.contains("swipe_engine_mode"));

        fresh.setImportPassphraseOverride("correct horse".toCharArray());
        assertTrue(fresh.importFullBackup(uri, prefs).getSuccess());
        assertEquals("neural", prefs.getString("swipe_engine_mode", null));
        assertEquals(42, prefs.getInt("clipboard_history_limit", 0));
        // The clipboard entry deleted above comes back from the archive, which shows the backup
        // covers the clipboard database as well as preferences.
        assertTrue(ClipboardDbHelper.getInstance(context).contents(KeyboardTab.HISTORY).contains("meet at 10"));
    }
}
