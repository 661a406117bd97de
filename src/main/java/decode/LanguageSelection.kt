package decode

/**
 * Runs one swipe decode on the CTC worker thread (CtcParallelTask, SwipeDecodeTask): the task's result goes to
 * [execute]'s onResult, a failure to its onFailure, which hands the swipe to the geometric engine. An interrupt (a
 * newer swipe cancelled this one) is no failure: the task ends quietly with the thread's interrupt flag set again.
 */
object LanguageSelection {
    /** A decode cannot start: the layout, lexicon or ONNX session it needs is not there. */
    class MissingResource(what: String) : IllegalStateException("missing $what")

    @JvmStatic
    fun <R> execute(task: () -> R, onResult: (R) -> Any?, onFailure: (Throwable) -> Any?) {
        val result = try {
            task()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            return
        } catch (e: Exception) {
            onFailure(e)
            return
        }
        onResult(result)
    }
}
