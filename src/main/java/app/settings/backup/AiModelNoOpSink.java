package app.settings.backup;

import kotlin.Unit;

public final class AiModelNoOpSink extends ImportTracker<ImportOutcome, Unit> {
    /**
     * Single shared instance, built with the i4.L_2.b dispatcher.
     */
    public static final AiModelNoOpSink empty = new AiModelNoOpSink(i4.L_2.b);

    public AiModelNoOpSink(i4.w_2 dispatcher) {
        super(dispatcher);
    }
}
