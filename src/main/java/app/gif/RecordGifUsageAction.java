/*
 * Records that a GIF was used: within one transaction it raises the GIF's use count and stamps the
 * current time, creating the row with a count of 1 on first use. Failures are logged under the
 * GifDatabase tag and not thrown.
 */
package app.gif;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.lorritec.keyboard.gif.GifDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of GifDatabase.recordGifUsage: bumps the usage counter of a GIF.
 */
@DebugMetadata(c = "app.lorritec.keyboard.gif.GifDatabase$recordGifUsage$2", f = "GifDatabase.kt", l = {}, m = "invokeSuspend")
public final class RecordGifUsageAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final GifDatabase database;
    public final long gifId;

    public RecordGifUsageAction(GifDatabase database, long gifId, Continuation<? super RecordGifUsageAction> completion) {
        // Arity 2 matches invoke, which receives the coroutine scope and the continuation.
        super(2, (Continuation) completion);
        this.database = database;
        this.gifId = gifId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a fresh instance carrying the same database and GIF id, so each run starts with
        // clean state.
        return (Continuation<Unit>) (Continuation) new RecordGifUsageAction(database, gifId, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RecordGifUsageAction) (Object) create((CoroutineScope) p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        final long effectiveId = gifId;
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure($result);
        // One timestamp is shared by both statements so either path writes the same last_used.
        final long now = System.currentTimeMillis();
        try {
            SQLiteDatabase writableDatabase = database.dbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                // Bump an existing row; the insert only takes effect when no row exists yet.
                writableDatabase.execSQL("UPDATE gif_usage SET use_count = use_count + 1, last_used = ? WHERE gif_id = ?",
                        new Long[]{Long.valueOf(now), Long.valueOf(effectiveId)});
                // On first use the update matches nothing and this inserts use_count 1; on the
                // second the update sets 2 and this is ignored because gif_id is the key.
                writableDatabase.execSQL("INSERT OR IGNORE INTO gif_usage (gif_id, use_count, last_used) VALUES (?, 1, ?)",
                        new Long[]{Long.valueOf(effectiveId), Long.valueOf(now)});
                writableDatabase.setTransactionSuccessful();
            } finally {
                // Commits only when marked successful above; if a statement threw, both writes are
                // rolled back.
                writableDatabase.endTransaction();
            }
        } catch (Exception ignored) {
            int logResult = Log.w("GifDatabase", "recordGifUsage failed for " + effectiveId + ": " + ignored.getMessage());
            return new Integer(logResult);
        }
        return Unit.INSTANCE;
    }
}
