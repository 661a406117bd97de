package app.lorritec.keyboard

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The V4 neural language model's warmup state (log tag VietlishNeuralLmStore): each warmup request takes
 * the next [generation], and a NeuralLmWarmupTask whose token is no longer the current generation does
 * nothing; [warmupRunning] is set while one runs.
 */
object NeuralLmStore {
    @JvmField
    val generation = AtomicLong()

    @JvmField
    val warmupRunning = AtomicBoolean(false)

    /** Loads the V4 model (V4NeuralLm) through the invoker's context, unless a newer request replaced [token]. */
    @JvmStatic
    fun warmUp(token: Long, model: ContextInvoker) {
        if (generation.get() != token) return
        V4NeuralLm.load(model.context)
    }
}
