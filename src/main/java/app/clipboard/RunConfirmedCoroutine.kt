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
