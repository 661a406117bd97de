/*
 * A one-argument function whose behaviour is chosen by kind. Kind 1 opens the string argument as
 * an asset and returns the stream. Kind 0 looks up a config value for the string argument. Any
 * other kind passes the integer argument, the context and a fixed model asset path to
 * BrainModelLoader.loadModel.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.brain.BrainModelLoader;
import app.brain.ModelLoader;
import app.brain.PredictionEngine;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class ContextInvoker implements Function1 {
    public final Context context;
    public final int kind;

    public ContextInvoker(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            if (this.kind == 1) {
                return this.context.getAssets().open((String) obj);
            }
            if (this.kind != 0) {
                WeakReference<PredictionEngine> sessionRef = ModelLoader.cache;
                return BrainModelLoader.loadModel(((Integer) obj).intValue(), this.context, "models/cpet_dense_int8.onnx");
            }
            return Config.Companion.valueFor(this.context, (String) obj);
        } catch (Throwable thrown) {
            // invoke cannot declare checked exceptions, so any failure, such as an IOException
            // from opening an asset, is thrown unchanged through the generic rethrow helper rather
            // than wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
