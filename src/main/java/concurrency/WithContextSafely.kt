package concurrency

import kotlin.coroutines.CoroutineContext

/** Runs [block] on [context]; the name the settings' background jobs import. */
suspend fun <T> withContextSafely(context: CoroutineContext, block: () -> T): T =
    app.clipboard.withContextSafely(context, block)
