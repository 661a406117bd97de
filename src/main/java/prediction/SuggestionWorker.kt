package prediction

import java.io.Closeable

/** The background side of a [SuggestionLoader]; closed when the loader is cancelled. */
class SuggestionWorker : Closeable {
    @Volatile var isClosed = false
        private set

    override fun close() {
        isClosed = true
    }
}
