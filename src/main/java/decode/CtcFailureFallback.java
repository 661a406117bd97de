/*
 * Handles a failed decode for one swipe. It logs the throwable, then wraps that swipe's commit
 * action in a ResourceLambda and posts it through the engine's postIfCurrent under the captured
 * swipe id.
 */
package decode;

import cylebex.ResourceLambda;
import app.lorritec.keyboard.CommitSuggestionAction;

import android.util.Log;
import kotlin.jvm.functions.Function1;

public final class CtcFailureFallback implements Function1 {
    public final Engine $adapter;
    public final long $swipeId;
    public final CommitSuggestionAction $swipe;

    public CtcFailureFallback(Engine ctcEngineAdapter, long j, CommitSuggestionAction commitSuggestionAction) {
        this.$adapter = ctcEngineAdapter;
        this.$swipeId = j;
        this.$swipe = commitSuggestionAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is the failure itself, and any other type fails this cast. The throwable is
        // only logged, and the posted work carries just the commit action.
        Throwable th = (Throwable) obj;
        Log.e("CtcEngineAdapter", "CTC decode failed — handing this swipe to the geometric engine", th);
        ResourceLambda resourceLambda = new ResourceLambda(2, this.$swipe);
        this.$adapter.postIfCurrent(this.$swipeId, resourceLambda);
        return kotlin.Unit.INSTANCE;
    }
}
