/*
 * Coroutine body that returns one page of up to 100 recently used GIFs. It joins gifs with
 * gif_usage, keeps only rows with a positive use count, and sorts by last_used, newest first. Each
 * row is read with GifDatabase.readGif into a list that is returned directly. create copies the
 * database and offset, and invoke runs that copy at once.
 */
package app.gif;

import B.s0_2;
import android.database.Cursor;
import app.lorritec.keyboard.gif.GifDatabase;

import java.util.ArrayList;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.gif.GifDatabase$getRecentlyUsedGifs$2", f = "GifDatabase.kt", l = {}, m = "invokeSuspend")
public final class GetRecentlyUsedGifsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final GifDatabase gifDatabase;

    // Rows to skip in the newest-first order. Offset 100 gives the 101st to 200th most recently
    // used GIFs.
    public final int offset;

    public GetRecentlyUsedGifsContinuation(GifDatabase gifDatabase, int offset, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.gifDatabase = gifDatabase;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetRecentlyUsedGifsContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new GetRecentlyUsedGifsContinuation(this.gifDatabase, this.offset, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList arrayList = new ArrayList();
        // Bound in order to LIMIT and OFFSET, so the page size is fixed at 100.
        String[] selectionArgs = {String.valueOf(100), String.valueOf(this.offset)};
        GifDatabase gifDatabase = this.gifDatabase;
        // A GIF with no usage row, or with use_count 0, never appears, whatever its last_used
        // value.
        Cursor rawQuery = gifDatabase.dbHelper.getReadableDatabase().rawQuery("SELECT g.gif_id, g.width, g.height, g.duration_ms, g.file_size,\n       g.pack_id, g.search_text\nFROM gifs g\nJOIN gif_usage u ON g.gif_id = u.gif_id\nWHERE u.use_count > 0\nORDER BY u.last_used DESC\nLIMIT ? OFFSET ?", selectionArgs);
        try {
            // No matching rows, or an offset beyond them, returns an empty list.
            while (rawQuery.moveToNext()) {
                arrayList.add(GifDatabase.readGif(rawQuery));
            }
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            try {
                // Errors are rethrown after the cursor and the error are handed to s0_2.o.
                throw th;
            } finally {
                s0_2.o(rawQuery, th);
            }
        }
        s0_2.o(rawQuery, null);
        return arrayList;
    }
}
