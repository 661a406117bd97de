/*
 * Runnable that wipes learned keyboard data across several stores, then reports on the UI thread
 * whether the wipe fully succeeded. The steps run in sequence on the calling thread. It clears the
 * bigram, cache and personalization stores and the learned rows in the SQLite store. It then
 * resets the snapshot store and deletes its files and key, resets prediction and adaptation state,
 * and clears stored corrections and the session cache. The outcome goes as showSuccess to a kind 0
 * ConfigWriteTask along with onSuccess.
 */
package settings;

import android.content.Context;

import app.bigram.BigramStore;
import app.bigram.CacheBucket;
import app.cache.SessionCache;
import app.entity.SnapshotStore;
import app.lorritec.keyboard.CorrectionStore;
import app.lorritec.keyboard.PredictionCoordinator;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.UserAdaptationManager;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;
import app.lorritec.keyboard.personalization.PersonalizationStore;
import app.storage.PreferenceStorage;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import kotlin.jvm.functions.Function0;

public final class SettingsCleanupTask implements Runnable {
    public final Context $appContext;
    public final SettingsActivity $activity;
    public final Function0 $onSuccess;

    public SettingsCleanupTask(Context $appContext, SettingsActivity $activity, Function0 $onSuccess) {
        this.$appContext = $appContext;
        this.$activity = $activity;
        this.$onSuccess = $onSuccess;
    }

    @Override
    public final void run() {
        Context appContext = $appContext;
        SettingsActivity activity = $activity;
        Function0 onSuccess = $onSuccess;
        BigramStore.Companion.getInstance(appContext).clearAll();
        CacheBucket.Companion.getInstance(appContext).clearAll();
        PersonalizationStore.Companion.getInstance(appContext).clearAll();
        PersonalizationSqliteStore sqliteStore = PersonalizationSqliteStore.Companion.getInstance(appContext);
        // Listeners are notified only when clearLearned returns true; a false result also makes
        // the final report a failure.
        boolean learnedCleared = sqliteStore.clearLearned(true, true);
        if (learnedCleared) {
            CopyOnWriteArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> listeners = sqliteStore.listeners;
            if (listeners != null) {
                for (kotlin.jvm.functions.Function0<kotlin.Unit> listener : listeners) {
                    try {
                        listener.invoke();
                    } catch (Exception ignored) {
                        // a failing listener must not stop the others
                    }
                }
            }
        }
        SnapshotStore sp = SnapshotStore.provider.getInstance(appContext);
        synchronized (sp.stateLock) {
            sp.generation.incrementAndGet();
            Future scheduledSave = sp.scheduledSave;
            if (scheduledSave != null) {
                // cancel(false) does not interrupt a save that is already running; the field is
                // set to null either way, so no pending save stays referenced.
                scheduledSave.cancel(false);
            }
            sp.scheduledSave = null;
            sp.snapshot.reset();
        }
        boolean snapCleared;
        // File deletion uses writeLock, which is separate from stateLock, and the key is deleted
        // afterwards whatever the deletion result.
        synchronized (sp.writeLock) {
            // both deletions run even if the first one fails
            snapCleared = SnapshotStore.deleteFile(sp.getSnapshotFile()) & SnapshotStore.deleteFile(sp.getBackupFile());
        }
        sp.cipher.deleteKey();
        // paused is set to false only when both files were deleted; otherwise it keeps its earlier
        // value.
        if (snapCleared) {
            synchronized (sp.stateLock) {
                sp.paused = false;
            }
        }
        PredictionCoordinator.Companion.reset(appContext);
        UserAdaptationManager.Companion.getInstance(appContext).reset();
        // Read after the adaptation reset; a true value turns the reported outcome into a
        // failure.
        boolean isOffsets = PrivacySettingsScreen.INSTANCE.hasAdaptiveTouchOffsets(appContext);
        // lazily create the shared correction store (double-checked locking)
        CorrectionStore.Companion lock = CorrectionStore.Companion;
        CorrectionStore correctionStore = CorrectionStore.instance;
        if (correctionStore == null) {
            synchronized (lock) {
                correctionStore = CorrectionStore.instance;
                if (correctionStore == null) {
                    // Mode 0 is Context.MODE_PRIVATE.
                    correctionStore = new CorrectionStore(new PreferenceStorage(appContext.getApplicationContext().getSharedPreferences("swipe_corrections", 0)));
                    CorrectionStore.instance = correctionStore;
                }
            }
        }
        correctionStore.clearStored();
        SessionCache.Companion.clear();
        // Success needs all three: learned rows cleared, no adaptive touch offsets left, and both
        // snapshot files gone. For example, learnedCleared true, isOffsets true and snapCleared
        // true still reports false.
        if (learnedCleared && !isOffsets && snapCleared) {
            activity.runOnUiThread(new ConfigWriteTask(activity, true, onSuccess));
        } else {
            activity.runOnUiThread(new ConfigWriteTask(activity, false, onSuccess));
        }
    }
}
