/*
 * Holds the suspended state of loadDefaultView; on resume it records the result in savedState and
 * calls loadInitialGifs again with this object so execution continues where it stopped.
 */
package app.gif;

import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Coroutine continuation for GifGridManager.loadDefaultView.
 */
@DebugMetadata(c = "app.lorritec.keyboard.gif.GifGridManager", f = "GifGridView.kt", l = {150, 154}, m = "loadDefaultView")
public final class LoadDefaultViewContinuation extends ContinuationImpl {
    public final GifGridManager outerManager;
    public int label;
    public GifGridManager manager;
    public Object savedState;

    public LoadDefaultViewContinuation(GifGridManager outerManager, ContinuationImpl completion) {
        super(completion);
        this.outerManager = outerManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.savedState = $result;
        // The sign bit tells the re-entered function that this is its own resumed continuation
        // rather than a caller's.
        this.label |= Integer.MIN_VALUE;
        return GifGridManager.loadInitialGifs(outerManager, this);
    }
}
