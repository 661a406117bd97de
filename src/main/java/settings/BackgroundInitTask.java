/*
 * Runs one of two background jobs, chosen by mode, using three loosely typed fields whose real
 * types depend on that mode. Mode 0 clears tendency data in the personalization SQLite store and
 * its in-memory model, then runs a DispatchCallable on the snapshot store's executor and reads
 * back a Boolean. It then clears the prediction caches and posts the combined result to the
 * settings activity's UI thread. Any other mode sets up EmojiCompat loading on the given
 * ThreadPoolExecutor and reports any failure to the load callback.
 */
package settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.emoji2.text.EmojiCompatInitializer;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;

import app.brain.PredictionEngine;
import callbacks.ResultCallback;
import app.entity.DispatchCallable;
import app.entity.SnapshotStore;
import scoring.BooleanToString;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class BackgroundInitTask implements Runnable {
    /**
     * 0 runs the personalization clear; every other value falls to the emoji branch.
     */
    public final int mode;
    /**
     * A Context in mode 0; an EmojiCompatInitializer.b_2 in other modes.
     */
    public final Object context;
    /**
     * A SettingsActivity in mode 0; the emoji load callback (c_2.h_2) in other modes.
     */
    public final Object target;
    /**
     * A ResultCallback in mode 0; a ThreadPoolExecutor in other modes.
     */
    public final Object executor;

    @Override
    public void run() {
        boolean tendencyCleared = false;
        switch (this.mode) {
            case 0: {
                Context appContext = (Context) this.context;
                SettingsActivity $receiver = (SettingsActivity) this.target;
                ResultCallback onComplete = (ResultCallback) this.executor;
                
                // Clear the stored tendency data
                PersonalizationSqliteStore store = PersonalizationSqliteStore.instanceProvider.get(appContext);
                // store.lock is held for the whole clear, so the database write, the model reset
                // and prunePending form one unit with respect to other holders of that lock.
                Object storeLock = store.lock;
                boolean successTend = false;
                clearTendency: {
                    synchronized (storeLock) {
                        try {
                            List<String> list = PersonalizationSqliteStore.SqliteStorage.indexStatements;
                            SQLiteDatabase db = store.getWritableDatabase();
                            PersonalizationModel.Delta delta = new PersonalizationModel.Delta(null, null, null, null, false, false, null, true, false, false, false, 1919);
                            PersonalizationSqliteStore.SqliteStorage.writeDelta(db, delta);
                        } catch (Exception exception) {
                            Log.w("PersonalizationSqlite", "Personalization SQLite tendency clear failed (" + exception.getClass().getSimpleName() + ")");
                            successTend = false;
                            break clearTendency;
                        }
                        // The model's own lock is taken while store.lock is still held; the
                        // generation goes up by one before the reset, for example 4 becomes 5.
                        synchronized (store.model) {
                            long gen = store.tendencyGen;
                            store.tendencyGen = gen + 1L;
                            store.model.reset();
                        }
                        store.prunePending();
                        successTend = true;
                    }
                }
                
                // This step runs whether or not the tendency clear succeeded; a null result from
                // the executor counts as failure.
                SnapshotStore snapshotStore = SnapshotStore.provider.getInstance(appContext);
                Boolean result = (Boolean) snapshotStore.runOnExecutor(new DispatchCallable(0, (Object) snapshotStore));
                boolean successEntity = result != null ? result.booleanValue() : false;
                
                BooleanToString noOp = PredictionEngine.noOpScorer;
                // The prediction caches are cleared in every case, whatever the two results above.
                PredictionEngine.CacheRegistry.clearAll();
                
                // True only when both steps succeeded, since tendencyCleared stays false; for
                // example, a true tendency clear and a false entity result give false.
                boolean overallSuccess = (successTend && successEntity) ? true : tendencyCleared;
                // The outcome and onComplete are handed to the activity's UI thread through
                // runOnUiThread instead of being handled on this thread.
                $receiver.runOnUiThread(new SettingsToastRunnable($receiver, overallSuccess, onComplete, 1));
                return;
            }
            default: {
                EmojiCompatInitializer.b_2 listener = (EmojiCompatInitializer.b_2) this.context;
                androidx.emoji2.text.c_2.h_2 loadCallback = (androidx.emoji2.text.c_2.h_2) this.target;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.executor;
                try {
                    Context appContext = listener.a;
                    androidx.emoji2.text.c_2.c_3 config = androidx.emoji2.text.a_2.a(appContext);
                    // A missing config is thrown into the catch below, so it reaches loadCallback
                    // the same way as any other failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.e_2.b_2 provider = (androidx.emoji2.text.e_2.b_2) config.a;
                    Object providerLock = provider.d;
                    // The executor is stored in the provider under the provider's own lock before
                    // loading is requested, so the provider and the callback built next share the
                    // same executor.
                    synchronized (providerLock) {
                        provider.f = executor;
                    }
                    androidx.emoji2.text.d_2 callback = new androidx.emoji2.text.d_2(loadCallback, executor);
                    config.a.a(callback);
                } catch (Throwable e) {
                    loadCallback.a(e);
                    executor.shutdown();
                }
                return;
            }
        }
    }

    /**
     * Argument order differs from field order: mode comes last.
     */
    public BackgroundInitTask(Object context, Object target, Object executor, int mode) {
        this.mode = mode;
        this.context = context;
        this.target = target;
        this.executor = executor;
    }
}
