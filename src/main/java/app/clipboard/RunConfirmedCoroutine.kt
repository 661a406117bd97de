package app.clipboard

// Runs the confirmed action on the holder's context, clears the holder's running flag, drops pending
// only on success so a failed op stays restartable, then reports onResultProvider(result) and the
// holder's finish callback.
suspend fun runConfirmed(holder: SelectionHolder, onResultProvider: (Result<Any?>) -> Unit, view: () -> Result<Any?>) {
    val result = try {
        // Any Exception from view or the context switch becomes a failure result, never a throw.
        withContextSafely(holder.context) { view() }
    } catch (e: Exception) {
        Result.failure(e)
    }
    // Cleared before either callback runs, so both see the holder idle.
    holder.running = false
    if (result.isSuccess) holder.pending = null
    onResultProvider(result)
    holder.onFinished?.invoke()
}

/** runConfirmed as the coroutine body that the pane launches for a bulk action. */
class RunConfirmedCoroutine<T>(
    private val holder: SelectionHolder,
    private val onDone: (Result<T>) -> Unit,
    private val action: () -> Result<T>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        runConfirmed(holder, { onDone(it as Result<T>) }, { action() as Result<Any?> })
}
