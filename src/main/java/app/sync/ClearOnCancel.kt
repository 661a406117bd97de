package app.sync

import app.sync.d_2

/**
 * Throwable callback that clears the owner's g through d_2.g, then calls a(null).
 */
private class ClearOnCancel(
    private val owner: d_2,
    private val segment: d_2.a_2,
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        d_2.g.set(owner, null)
        owner.a(null)
    }
}
