package decode

import app.lorritec.keyboard.PredictionCommitAction

/**
 * The result side of a Vietlish swipe decode (SwipeDecodeTask): the outcome goes to [callback] on the main thread,
 * only while [swipeId] is still the engine's current swipe (a newer swipe drops it).
 */
internal class TimeoutCallback(
    private val engine: Engine,
    private val swipeId: Long,
    private val callback: PredictionCommitAction,
) : (Engine.VietlishSwipeOutcome) -> Unit {
    override fun invoke(outcome: Engine.VietlishSwipeOutcome) {
        engine.postIfCurrent(swipeId) { callback(outcome) }
    }
}
