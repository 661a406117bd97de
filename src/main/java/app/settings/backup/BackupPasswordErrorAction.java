/*
 * Defers a decrypt-error report until a SettingsActivity is available. It captures the exception,
 * the password chars, two resource ids and the pending import, and passes them unchanged to
 * handleDecryptException when invoked.
 */
package app.settings.backup;

import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.PendingPassphraseImport;
import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Action to handle a backup decrypt error for a pending passphrase import. */
public final class BackupPasswordErrorAction implements Function1 {
    public final /* synthetic */ Exception $exception;
    public final /* synthetic */ char[] $requestedPassword;
    public final /* synthetic */ int $titleRes;
    public final /* synthetic */ int $messageRes;
    public final /* synthetic */ PendingPassphraseImport $pending;

    /**
     * The stored exception must actually be a BackupDecryptException; invoke casts it and would
     * throw ClassCastException otherwise.
     */
    public BackupPasswordErrorAction(Exception exc, char[] cArr, int i, int i2, PendingPassphraseImport pendingPassphraseImport) {
        this.$exception = exc;
        this.$requestedPassword = cArr;
        this.$titleRes = i;
        this.$messageRes = i2;
        this.$pending = pendingPassphraseImport;
    }

    @Override
    public final Object invoke(Object obj) {
        // The Function1 argument is expected to be the SettingsActivity that should show the
        // error; any other type fails the cast.
        SettingsActivity activity = (SettingsActivity) obj;
        SettingsBackupHandlersKt.handleDecryptException(activity, (BackupRestoreManager.BackupDecryptException) this.$exception, this.$requestedPassword, this.$titleRes, this.$messageRes, this.$pending);
        return Unit.INSTANCE;
    }
}
