/*
 * Holds the suspended state of LorriTecMascotAssets.loadPoster between resumptions: L$0 and I$0
 * keep values saved across a suspension, and result keeps the value it resumed with.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.lorritec.keyboard.LorriTecMascotAssets", f = "LauncherActivity.kt", l = 2831, m = "loadPoster")
public final class LoadPosterContinuation extends ContinuationImpl {
    public LorriTecMascotAssets L$0;
    public int I$0;
    public Object result;
    public int label;
    public final LorriTecMascotAssets this$0;

    public LoadPosterContinuation(LorriTecMascotAssets assets, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = assets;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this call as a resumption before loadPoster is
        // entered again with this same object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadPoster(this);
    }
}
