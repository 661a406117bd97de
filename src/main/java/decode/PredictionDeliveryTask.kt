package decode

import app.lorritec.keyboard.PredictionResult

/**
 * Hands a decoded swipe's [result] to [callback] on the main thread, unless a newer request of
 * [engine] has started since [requestId] was given out.
 */
class PredictionDeliveryTask(
    private val engine: GeometricEngineAdapter,
    private val requestId: Long,
    private val callback: (PredictionResult) -> Unit,
    private val result: PredictionResult,
) : Runnable {
    override fun run() {
        if (engine.sequence.get() == requestId) callback(result)
    }
}
