package app.lorritec.keyboard

/**
 * The key view's shift as the typing side sees it: whether shift is on, and the handler that sets
 * it (the key view's set_shift_state).
 */
class ViewHolderState(@JvmField val shiftHandler: ShiftHandler, private val shiftActive: () -> Boolean) {
    fun interface ShiftHandler {
        fun setShift(shift: Boolean, capsLock: Boolean)
    }

    fun isShiftActive(): Boolean = shiftActive()

    /** A request the tracker made; [current] is the latest, and a timeout posted for one clears only that one. */
    class Token

    @JvmField var current: Token? = null

    /** The work running for this state; ActionThunk kind 6 cancels it and then refreshes [host]. */
    @JvmField var listener: kotlinx.coroutines.Job? = null

    /** The view that shows this state. */
    fun interface Host {
        fun refresh()
    }

    @JvmField var host: Host = Host {}
}
