package prediction

import java.util.concurrent.Executor

/**
 * Loads suggestions on [executor] through its [worker]: [pending] is the request waiting for a
 * result; once [closed], no new request is taken.
 */
class SuggestionLoader(@JvmField val executor: Executor, @JvmField var worker: SuggestionWorker? = null) {
    @JvmField var pending: Any? = null
    @JvmField var closed = false
}
