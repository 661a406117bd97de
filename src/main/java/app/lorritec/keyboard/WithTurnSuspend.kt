package app.lorritec.keyboard

import kotlinx.coroutines.flow.first

/**
 * Suspends until nothing is queued ahead of [word] in [DictionaryLoadGate.pendingWords]
 * (the whole queue counts when [word] is not in it), then returns that queue.
 */
suspend fun withTurnSuspend(gate: DictionaryLoadGate, word: String): List<String> =
    gate.pendingWords.first { words ->
        val idx = words.indexOf(word)
        (if (idx >= 0) words.subList(0, idx) else words).isEmpty()
    }
