/*
 * Holds the suspended state of loadCategory between its suspension points; resuming it stores the
 * outcome and re-enters the manager's refreshForMode with a null first argument and this object as
 * the continuation.
 */
package app.gif;

import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Coroutine continuation for GifGridManager.loadCategory.
 */
@DebugMetadata(c = "app.lorritec.keyboard.gif.GifGridManager", f = "GifGridView.kt", l = {231, 232, 233}, m = "loadCategory")
public final class LoadCategoryContinuation extends ContinuationImpl {
    public final GifGridManager outerManager;
    public int label;
    public GifGridManager savedManager;
    public Object savedValue;
    public GifGridManager manager;
    public Object result;

    public LoadCategoryContinuation(GifGridManager outerManager, ContinuationImpl completion) {
        super(completion);
        this.outerManager = outerManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the object as already resumed, so the called suspend function
        // reuses it instead of making a new one.
        this.label |= Integer.MIN_VALUE;
        GifGridManager.GifGridUtils utils = GifGridManager.utils;
        return outerManager.refreshForMode(null, this);
    }
}
