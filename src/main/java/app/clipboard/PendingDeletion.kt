package app.clipboard

import android.os.Handler
import android.os.Looper
import app.lorritec.keyboard.KeyboardTab

/**
 * A clip deleted with undo. The row is hidden at once ([Phase.HIDDEN]); it is deleted for good
 * ([Phase.COMMITTED]) when [delayMillis] have passed or when something else needs the list as it
 * is ([commit], with a [Reason]), unless undo brings it back first ([Phase.RESTORED]). The
 * listener is told of each phase.
 */
class PendingDeletion(
    @JvmField val scheduler: Scheduler,
    @JvmField val delayMillis: Long,
    private val delete: (Item) -> Unit,
) {
    /** What made a pending deletion commit early. */
    enum class Reason {
        TAB_SWITCH,
        EDIT,
        SELECTION,
        FILTER_CHANGE,
        BULK_ACTION,
    }

    enum class Phase {
        HIDDEN,
        RESTORED,
        COMMITTED,
    }

    /** Which tab a pending deletion belongs to. */
    open class Details(@JvmField val tab: KeyboardTab) {
        /** The pending row's list key (its timestamp), or null for a whole tab. */
        open val key: Long? get() = null
    }

    /** The clip being deleted: its tab, its text and, for history rows, its time. */
    class Item(tab: KeyboardTab, @JvmField val content: String, @JvmField val timestamp: Long?) : Details(tab) {
        override val key: Long? get() = timestamp
    }

    /** A word action waiting to be applied: the tab it acts on and the word. */
    class Entry(@JvmField val first: KeyboardTab, @JvmField val second: String)

    /** Runs the delayed commit on the main thread. */
    class Scheduler {
        @JvmField
        val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    }

    /** The delayed commit as posted, so undo can take it back. */
    class ScheduledTask(@JvmField val scheduler: Scheduler, @JvmField val runnable: Runnable) {
        fun cancel() {
            scheduler.handler.value.removeCallbacks(runnable)
        }
    }

    /** The clip waiting for its delay to pass, or null. */
    @JvmField
    var pending: Item? = null

    @JvmField
    var scheduledTask: ScheduledTask? = null

    @JvmField
    var listener: ((Phase, Details) -> Unit)? = null

    /** Why the last commit failed; the row is then kept. */
    @JvmField
    var failure: Exception? = null

    val target: Item? get() = pending

    /** Deletes the pending clip now, whatever the reason. */
    fun commit() {
        val item = pending ?: return
        scheduledTask?.cancel()
        scheduledTask = null
        pending = null
        failure = null
        try {
            delete(item)
        } catch (e: Exception) {
            failure = e
            listener?.invoke(Phase.RESTORED, item)
            return
        }
        listener?.invoke(Phase.COMMITTED, item)
    }

    /** Commits the pending clip before another takes its place. */
    fun flush() {
        commit()
    }

    /** The delay has passed for [item]; a clip restored or replaced meanwhile is left alone. */
    fun expire(item: Item) {
        if (pending === item) commit()
    }

    /** Undo: the clip stays and its row shows again. */
    fun restore() {
        val item = pending ?: return
        scheduledTask?.cancel()
        scheduledTask = null
        pending = null
        listener?.invoke(Phase.RESTORED, item)
    }
}
