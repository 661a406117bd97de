package app.lorritec.keyboard

import java.util.concurrent.atomic.AtomicLong

/** Counts of the neural language model's runs that gave scores, and of those that failed. */
object NetworkConnection {
    @JvmField val neuralSuccesses = AtomicLong()
    @JvmField val neuralFailures = AtomicLong()
}
