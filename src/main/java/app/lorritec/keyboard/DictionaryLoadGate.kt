package app.lorritec.keyboard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Dictionary loads take turns: a named load is queued in [pendingWords], waits until nothing is
 * queued ahead of it ([withTurnSuspend]), runs alone, and leaves the queue.
 */
class DictionaryLoadGate {
    /** The names of the loads waiting or running, in the order they came. */
    val pendingWords = MutableStateFlow<List<String>>(emptyList())

    private val turnLock = Mutex()

    /** Runs [block] once it is [name]'s turn, and gives its result. */
    suspend fun <T> withTurn(name: String, block: () -> T): T {
        pendingWords.update { it + name }
        try {
            withTurnSuspend(this, name)
            return turnLock.withLock { block() }
        } finally {
            pendingWords.update { words -> words.toMutableList().also { it.remove(name) } }
        }
    }
}
