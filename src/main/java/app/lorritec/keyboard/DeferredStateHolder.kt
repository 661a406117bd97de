package app.lorritec.keyboard

/**
 * A state whose end is deferred: each start hands out a new [Token] as [currentToken]; a step posted with that token
 * ([DispatchRunnable] kind 2) ends the state only if no newer start has replaced the token meanwhile.
 */
class DeferredStateHolder {
    class Token

    @JvmField var currentToken: Token? = null
    @JvmField var active = false

    companion object {
        /** Sets the state to [active] and drops the pending token; [reason] says what asked for it. */
        @JvmStatic
        fun update(holder: DeferredStateHolder, active: Boolean, reason: Int) {
            holder.active = active
            holder.currentToken = null
        }
    }
}
