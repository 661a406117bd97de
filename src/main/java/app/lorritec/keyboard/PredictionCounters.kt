/*
 * Process-wide counters of prediction work, each an AtomicLong that callers can bump from any
 * thread without a lock. snapshot() reads each counter separately into an insertion-ordered map
 * keyed by the field's name, so a counter bumped during the read may or may not be included, and
 * Snapshot.count totals the map.
 */
package app.lorritec.keyboard

import java.util.concurrent.atomic.AtomicLong

/** Counts of the prediction work done since the process started. */
object PredictionCounters {
    @JvmField val tapNeuralCalls = AtomicLong()
    @JvmField val swipeNeuralCalls = AtomicLong()
    @JvmField val lookbackBatchedCalls = AtomicLong()
    @JvmField val fusionCalls = AtomicLong()
    @JvmField val rerankCalls = AtomicLong()
    @JvmField val rerankWithBranches = AtomicLong()
    @JvmField val forgottenLetters = AtomicLong()
    @JvmField val undoRejections = AtomicLong()

    /** The counts at one moment; [count] is their sum. */
    class Snapshot(@JvmField val counts: Map<String, Long>) {
        // Sums the map again on every read; with tapNeuralCalls at 3, rerankCalls at 5 and the
        // rest at 0 it gives 8.
        val count: Long get() = counts.values.sum()
    }

    /**
     * Java callers reach this as a static method, and linkedMapOf keeps the keys in the order the
     * fields are declared.
     */
    @JvmStatic
    fun snapshot(): Snapshot = Snapshot(linkedMapOf(
        "tapNeuralCalls" to tapNeuralCalls.get(), "swipeNeuralCalls" to swipeNeuralCalls.get(),
        "lookbackBatchedCalls" to lookbackBatchedCalls.get(), "fusionCalls" to fusionCalls.get(),
        "rerankCalls" to rerankCalls.get(), "rerankWithBranches" to rerankWithBranches.get(),
        "forgottenLetters" to forgottenLetters.get(), "undoRejections" to undoRejections.get(),
    ))
}
