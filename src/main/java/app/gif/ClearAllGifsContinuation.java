package app.gif;

import android.util.Log;
import app.lorritec.keyboard.gif.GifAssetManager;

import java.io.File;

/**
 * Never returns COROUTINE_SUSPENDED, so the whole body runs on the first call.
 */
@Q3.e_2(c = "app.lorritec.keyboard.gif.GifAssetManager$clearAll$2", f = "GifAssetManager.kt", l = {}, m = "invokeSuspend")
public final class ClearAllGifsContinuation extends Q3.i_2 implements Y3.p_2 {

    public final GifAssetManager assetManager;

    public ClearAllGifsContinuation(GifAssetManager assetManager, O3.d_2<? super ClearAllGifsContinuation> continuation) {
        super(2, (O3.d_2) continuation);
        this.assetManager = assetManager;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create and starts it with Unit.
        return ((ClearAllGifsContinuation) (Object) create((i4.y_2) scope, (O3.d_2) continuation)).invokeSuspend(J3.o_2.a);
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object value, O3.d_2<?> continuation) {
        return (O3.d_2<J3.o_2>) (O3.d_2) new ClearAllGifsContinuation(this.assetManager, (O3.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        J3.i_2.b(result);
        GifAssetManager gifAssetManager = this.assetManager;
        V3.f_2.C((File) gifAssetManager.lazyDirectory.getValue());
        // gif_packs is handled only when it exists. lazyDirectory is passed on every run.
        File file = new File(gifAssetManager.context.getFilesDir(), "gif_packs");
        if (file.exists()) {
            V3.f_2.C(file);
        }
        // The result is the boxed return value of Log.i, not Unit.
        return new Integer(Log.i("GifAssetManager", "Cleared all GIF storage"));
    }
}
