/*
 * Acts as a two-argument callback with three behaviours chosen by mode. Modes 0 and 1 are restart
 * blocks that recompose the activities section and the autocorrection section for the held
 * activity. The one-argument constructor sets mode 2. That mode takes a pending import and a
 * passphrase, stores the passphrase on the backup manager, and starts the import that matches the
 * pending file's kind. Most import paths run through UriTextReader.runWithCallback, with a job
 * built from the manager and the uri and a callback holding the passphrase and uri.
 */
package settings;

import android.content.SharedPreferences;
import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.PendingPassphraseImport;
import app.lorritec.keyboard.SettingsActivity;

import backup.BackupDialogs;
import app.settings.backup.BuildImportPlanCoroutine;
import app.settings.backup.ClipboardImport;
import app.settings.backup.ClipboardZipImport;
import app.settings.backup.DictionaryImport;
import backup.DictionaryImportCallback;
import decode.FilterCallback;
import callbacks.PassphraseCallback;
import callbacks.SettingsCallback;
import kotlin.jvm.functions.Function2;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import util.UriTextReader;

public final class BackupRestoreAction implements Function2 {
    /**
     * Picks the branch in invoke. Modes 0 and 1 expect a Composer and flags; any other value
     * expects a PendingPassphraseImport and a char array.
     */
    public final int mode;
    public final SettingsActivity activity;

    public BackupRestoreAction(SettingsActivity settingsActivity) {
        this.mode = 2;
        this.activity = settingsActivity;
    }

    /**
     * The middle argument is not stored; only i2 sets the mode.
     */
    public BackupRestoreAction(SettingsActivity settingsActivity, int i, int i2) {
        this.mode = i2;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // The flags given to the section come from ComposeHelpers.bitmaskIterator. The
                // incoming p2 is unboxed but not used.
                int changedFlags = ComposeHelpers.bitmaskIterator(9);
                ActivitiesSectionKt.renderActivitiesSection(this.activity, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                int changedFlags = ComposeHelpers.bitmaskIterator(9);
                AutocorrectSettings.autocorrectionSection(this.activity, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                PendingPassphraseImport pendingPassphraseImport = (PendingPassphraseImport) p1;
                char[] passphrase = (char[]) p2;
                // The override is set before the kind is checked, so it is on the manager for
                // every branch, including the one that throws for an unknown kind.
                this.activity.getBackupRestoreManager().setImportPassphraseOverride(passphrase);
                // Starts the import that matches the kind of the pending file
                int ordinal = pendingPassphraseImport.kind.ordinal();
                Uri uri = pendingPassphraseImport.uri;
                // Ordinal 0 builds an import plan, 1 hands off to
                // BackupDialogs.importWithPassphrase, 2 runs ClipboardImport, 3 runs
                // ClipboardZipImport and 4 runs DictionaryImport. Any other ordinal throws
                // NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    throw new NoWhenBranchMatchedException();
                                } else {
                                    // A null passphrase first calls handleMissingPassphrase, and
                                    // the import is started afterwards in either case. Kinds 0, 2
                                    // and 3 follow the same order.
                                    if (passphrase == null) BackupDialogs.handleMissingPassphrase(this.activity);
                                    BackupRestoreManager manager = this.activity.getBackupRestoreManager();
                                    SharedPreferences preferences = this.activity.getPreferences();
                                    UriTextReader.runWithCallback(new DictionaryImport(manager, uri, preferences, null), new DictionaryImportCallback(passphrase, 0, uri));
                                }
                            } else {
                                if (passphrase == null) BackupDialogs.handleMissingPassphrase(this.activity);
                                BackupRestoreManager manager = this.activity.getBackupRestoreManager();
                                UriTextReader.runWithCallback(new ClipboardZipImport(manager, uri, null), new PassphraseCallback(passphrase, 2, uri));
                            }
                        } else {
                            if (passphrase == null) BackupDialogs.handleMissingPassphrase(this.activity);
                            BackupRestoreManager manager = this.activity.getBackupRestoreManager();
                            UriTextReader.runWithCallback(new ClipboardImport(manager, uri, null), new SettingsCallback(passphrase, 2, uri));
                        }
                    } else {
                        // This kind goes to BackupDialogs with the passphrase as given, with no
                        // null check here.
                        BackupDialogs.importWithPassphrase(this.activity, uri, passphrase);
                    }
                } else {
                    if (passphrase == null) BackupDialogs.handleMissingPassphrase(this.activity);
                    BackupRestoreManager manager = this.activity.getBackupRestoreManager();
                    SharedPreferences preferences = this.activity.getPreferences();
                    UriTextReader.runWithCallback(new BuildImportPlanCoroutine(manager, uri, preferences, null), new FilterCallback(passphrase, 2, uri));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
