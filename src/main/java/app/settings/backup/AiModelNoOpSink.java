/*
 * An ImportTracker whose result type is Unit, offered as one shared instance that runs on the IO
 * dispatcher.
 */
package app.settings.backup;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AiModelNoOpSink extends ImportTracker<ImportOutcome, Unit> {
    /**
     * Single shared instance, built with the Dispatchers.IO dispatcher.
     */
    public static final AiModelNoOpSink empty = new AiModelNoOpSink(Dispatchers.getIO());

    public AiModelNoOpSink(CoroutineDispatcher dispatcher) {
        super(dispatcher);
    }
}
