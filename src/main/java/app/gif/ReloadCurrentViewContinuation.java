/*
 * Holds the suspended state of reloadCurrentView; resuming stores the outcome in result and
 * re-enters fetchPage on the outer manager, which picks its next step from label.
 */
package app.gif;

import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Coroutine continuation for GifGridManager.reloadCurrentView.
 */
@DebugMetadata(c = "app.lorritec.keyboard.gif.GifGridManager", f = "GifGridView.kt", l = {246, 248, 250}, m = "reloadCurrentView")
public final class ReloadCurrentViewContinuation extends ContinuationImpl {
    public final GifGridManager outerManager;
    public int label;
    public GifGridManager manager;
    public GifGridManager savedManager;
    public Object result;

    public ReloadCurrentViewContinuation(GifGridManager outerManager, ContinuationImpl completion) {
        super(completion);
        this.outerManager = outerManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The high bit flags a resume, letting fetchPage tell its own continuation from a fresh
        // caller's.
        this.label |= Integer.MIN_VALUE;
        return GifGridManager.fetchPage(outerManager, this);
    }
}
