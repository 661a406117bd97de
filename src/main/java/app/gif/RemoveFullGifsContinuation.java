/*
 * Coroutine body that deletes the full-size files for a list of GIF ids through
 * GifAssetManager.removeFiles. It runs in one step without suspending and returns Unit. The only
 * difference from RemoveThumbnailsContinuation is the false flag passed to removeFiles, where that
 * class passes true. create copies the manager and id list into a new instance, and invoke runs
 * it.
 */
package app.gif;

import app.lorritec.keyboard.gif.GifAssetManager;

import java.util.List;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.gif.GifAssetManager$removeFullGifs$2", f = "GifAssetManager.kt", l = {}, m = "invokeSuspend")
public final class RemoveFullGifsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final GifAssetManager assetManager;

    // Ids whose files are removed. create passes this same list reference to each new instance.
    public final List<Long> gifIds;

    public RemoveFullGifsContinuation(GifAssetManager assetManager, List<Long> gifIds, kotlin.coroutines.Continuation<? super RemoveFullGifsContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.assetManager = assetManager;
        this.gifIds = gifIds;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveFullGifsContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new RemoveFullGifsContinuation(this.assetManager, this.gifIds, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // false selects the full-size set in removeFiles. Passing true would remove thumbnails
        // instead.
        GifAssetManager.removeFiles(this.assetManager, this.gifIds, false);
        return kotlin.Unit.INSTANCE;
    }
}
