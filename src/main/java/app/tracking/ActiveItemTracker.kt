package app.tracking

/**
 * The one item in progress and the handle it holds. A completion posted for an item ([app.listeners.PostRunnable])
 * finishes it only while it is still the active, unfinished item and its handle is not released.
 */
object ActiveItemTracker {
    class Handle {
        @JvmField var released = false
    }

    class Item(@JvmField val handle: Handle?) {
        @JvmField var finished = false
        @JvmField var succeeded = false
    }

    @JvmField var active: Item? = null

    /** Finishes [item] as [success] says, releases its handle and, when it was the active one, clears it. */
    @JvmStatic
    fun complete(item: Item, success: Boolean) {
        item.finished = true
        item.succeeded = success
        item.handle?.released = true
        if (active === item) active = null
    }
}
