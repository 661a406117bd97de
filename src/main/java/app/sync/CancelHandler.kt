/*
 * Throwable callback that calls a(null) on its owner, whatever the cause.
 */
package app.sync

import app.sync.d_2

private class CancelHandler(
    private val owner: d_2,
    private val segment: d_2.a_2,
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        owner.a(null)
    }
}
