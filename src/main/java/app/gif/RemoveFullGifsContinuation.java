package app.gif;

import app.lorritec.keyboard.gif.GifAssetManager;

import java.util.List;

/**
 * Never suspends. The only difference from RemoveThumbnailsContinuation is the flag passed to
 * removeFiles.
 */
@Q3.e_2(c = "app.lorritec.keyboard.gif.GifAssetManager$removeFullGifs$2", f = "GifAssetManager.kt", l = {}, m = "invokeSuspend")
public final class RemoveFullGifsContinuation extends Q3.i_2 implements Y3.p_2 {

    public final GifAssetManager assetManager;

    public final List<Long> gifIds;

    public RemoveFullGifsContinuation(GifAssetManager assetManager, List<Long> gifIds, O3.d_2<? super RemoveFullGifsContinuation> continuation) {
        super(2, (O3.d_2) continuation);
        this.assetManager = assetManager;
        this.gifIds = gifIds;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveFullGifsContinuation) (Object) create((i4.y_2) scope, (O3.d_2) continuation)).invokeSuspend(J3.o_2.a);
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object value, O3.d_2<?> continuation) {
        // The new instance holds the same gifIds reference, so changes to that list are seen here.
        return (O3.d_2<J3.o_2>) (O3.d_2) new RemoveFullGifsContinuation(this.assetManager, this.gifIds, (O3.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        J3.i_2.b(result);
        // false here, where RemoveThumbnailsContinuation passes true. Keep the two classes
        // distinct by this flag.
        GifAssetManager.removeFiles(this.assetManager, this.gifIds, false);
        return J3.o_2.a;
    }
}
