/*
 * Coroutine body that wipes every stored GIF file. It deletes the asset manager's lazily resolved
 * directory, then deletes the "gif_packs" folder under the app's files directory if that folder
 * exists, and logs the clear. invoke builds a fresh instance through create and runs invokeSuspend
 * at once. Nothing in the body suspends, so one call finishes the whole job.
 */
package app.gif;

import android.util.Log;
import app.lorritec.keyboard.gif.GifAssetManager;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.gif.GifAssetManager$clearAll$2", f = "GifAssetManager.kt", l = {}, m = "invokeSuspend")
public final class ClearAllGifsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    // Manager whose directory and context supply both folders that are deleted.
    public final GifAssetManager assetManager;

    public ClearAllGifsContinuation(GifAssetManager assetManager, kotlin.coroutines.Continuation<? super ClearAllGifsContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.assetManager = assetManager;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs on a new instance from create, so this lambda object can be invoked
        // more than once.
        return ((ClearAllGifsContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ClearAllGifsContinuation(this.assetManager, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, so the deletions run only on a
        // successful start.
        kotlin.ResultKt.throwOnFailure(result);
        GifAssetManager gifAssetManager = this.assetManager;
        // Reading the lazy value resolves the directory, creating the lazy value if it was not yet
        // read, before it is removed with everything inside it.
        FilesKt.deleteRecursively((File) gifAssetManager.lazyDirectory.getValue());
        File file = new File(gifAssetManager.context.getFilesDir(), "gif_packs");
        // The existence check skips the delete when no pack folder was ever written.
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }
        // The coroutine's result is the int returned by Log.i, boxed, instead of Unit.
        return new Integer(Log.i("GifAssetManager", "Cleared all GIF storage"));
    }
}
