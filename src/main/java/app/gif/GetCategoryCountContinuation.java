/*
 * Coroutine body that counts the GIFs in one category with a single COUNT query. It picks the
 * query by the category's enum position: position 0 counts usage rows with a positive use count,
 * position 1 counts every GIF, and any other position counts mappings for the category's id. The
 * count stays 0 when the cursor has no first row. The count is returned boxed, with no suspension.
 */
package app.gif;

import B.s0_2;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.lorritec.keyboard.gif.GifCategory;
import app.lorritec.keyboard.gif.GifDatabase;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.gif.GifDatabase$getCategoryCount$2", f = "GifDatabase.kt", l = {}, m = "invokeSuspend")
public final class GetCategoryCountContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final GifDatabase gifDatabase;

    // Its ordinal, not its id, chooses the query, so reordering the GifCategory constants changes
    // which count a category gets.
    public final GifCategory category;

    public GetCategoryCountContinuation(GifDatabase gifDatabase, GifCategory category, kotlin.coroutines.Continuation<? super GetCategoryCountContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.gifDatabase = gifDatabase;
        this.category = category;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetCategoryCountContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new GetCategoryCountContinuation(this.gifDatabase, this.category, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int count = 0;
        GifDatabase gifDatabase = this.gifDatabase;
        SQLiteDatabase readableDatabase = gifDatabase.dbHelper.getReadableDatabase();
        GifCategory gifCategory = this.category;
        int ordinal = gifCategory.ordinal();
        // Ordinals other than 0 and 1 fall through to the per-category table, where gifCategory.id
        // is bound as a string. A category with id 7 binds "7" to category_id.
        if (ordinal != 0) {
            if (ordinal != 1) {
                // Only mapped GIFs are counted here, so a category with no rows in
                // gif_category_map reports 0.
                Cursor rawQuery = readableDatabase.rawQuery("SELECT COUNT(*) FROM gif_category_map WHERE category_id = ?", new String[]{String.valueOf(gifCategory.id)});
                try {
                    if (rawQuery.moveToFirst()) {
                        count = rawQuery.getInt(0);
                    }
                } catch (Throwable th) {
                    try {
                        // Read errors are rethrown after the cursor and the error go to s0_2.o.
                        // The same pattern guards each of the three queries.
                        throw th;
                    } finally {
                        s0_2.o(rawQuery, th);
                    }
                }
                s0_2.o(rawQuery, null);
            } else {
                // This branch takes no filter and counts the whole gifs table, so it needs no
                // selection arguments.
                Cursor rawQuery2 = gifDatabase.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM gifs", null);
                try {
                    if (rawQuery2.moveToFirst()) {
                        count = rawQuery2.getInt(0);
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        s0_2.o(rawQuery2, th);
                    }
                }
                s0_2.o(rawQuery2, null);
            }
        } else {
            // GIFs whose usage row has use_count 0 are left out, matching the filter of the
            // recently used list query.
            Cursor rawQuery3 = readableDatabase.rawQuery("SELECT COUNT(*) FROM gif_usage WHERE use_count > 0", null);
            try {
                if (rawQuery3.moveToFirst()) {
                    count = rawQuery3.getInt(0);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    s0_2.o(rawQuery3, th);
                }
            }
            s0_2.o(rawQuery3, null);
        }
        // 0 remains the result if moveToFirst found no row.
        return new Integer(count);
    }
}
