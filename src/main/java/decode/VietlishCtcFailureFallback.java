/*
 * Failure handler for the Vietlish decode. It logs the throwable under the CtcEngineAdapter tag,
 * then posts a SwitchCallback wrapping this swipe's commit action through postIfCurrent with the
 * swipe id, and returns Unit.
 */
package decode;

import app.entity.SwitchCallback;
import app.lorritec.keyboard.CommitSuggestionAction;

import android.util.Log;
import kotlin.jvm.functions.Function1;

public final class VietlishCtcFailureFallback implements Function1 {
    public final Engine $adapter;
    public final long $swipeId;
    public final CommitSuggestionAction $swipe;

    public VietlishCtcFailureFallback(Engine ctcEngineAdapter, long j, CommitSuggestionAction commitSuggestionAction) {
        this.$adapter = ctcEngineAdapter;
        this.$swipeId = j;
        this.$swipe = commitSuggestionAction;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e("CtcEngineAdapter", "Vietlish CTC decode failed — handing this swipe to the geometric engine", th);
        // The throwable is only logged, and the posted callback carries just the commit action
        // captured at construction.
        SwitchCallback switchCallback = new SwitchCallback(1, this.$swipe);
        this.$adapter.postIfCurrent(this.$swipeId, switchCallback);
        return kotlin.Unit.INSTANCE;
    }
}
