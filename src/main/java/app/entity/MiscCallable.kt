/*
 * Runs one of six actions on target, chosen by kind, and returns its result. The results are a
 * slot count for the snapshot store, a failure event for voice input, a set of lowercase key
 * forms, a short hash of a word list, cleared settings state, or a failed pending brain request.
 */
package app.entity

import app.brain.BrainClient
import app.lorritec.keyboard.SettingsViewModel
import app.vietnamese.BrainStatus
import voice.RecognitionEvent
import voice.VoiceError
import voice.VoiceInputController
import decode.WordList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale

class MiscCallable(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val snapshotAsync = target as SnapshotStore
                val snapshot = snapshotAsync.snapshot
                // Both sizes are read together while holding snapshot.lock.
                return synchronized(snapshot.lock) {
                    snapshot.appSlots.size + snapshot.counters.size
                }
            }
            1 -> {
                val engine = target as VoiceInputController
                engine.dispatch(RecognitionEvent.Failed(VoiceError.ENGINE_ERROR))
                return Unit
            }
            2 -> {
                val keys = target as LinkedHashMap<String, *>
                val out = HashSet<String>()
                for (word in keys.keys) {
                    val lower = word.lowercase(Locale.ROOT)
                    // Only keys whose lowercase form differs are added. "Hello" adds "hello",
                    // while "hello" adds nothing, and the set drops repeats.
                    if (lower != word) out.add(lower)
                }
                return out
            }
            3 -> {
                val list = target as WordList
                // An empty list returns the string none instead of a hash.
                if (list.entries.isEmpty()) return "none"

                val digest = java.security.MessageDigest.getInstance("SHA-256")
                for ((word, count) in list.entries) {
                    digest.update(word.toByteArray(Charsets.UTF_8))
                    // 0x00 separates the word from its count and 0x01 ends each entry, so the word
                    // a1 with count 2 and the word a with count 12 hash differently. The order of
                    // entries also changes the result.
                    digest.update(0x00.toByte())
                    digest.update(count.toString().toByteArray(Charsets.UTF_8))
                    digest.update(0x01.toByte())
                }
                val bytes = digest.digest()

                // First 8 bytes → 16 lowercase hex chars.
                return buildString(16) {
                    for (i in 0 until 8) {
                        // Each byte gives two hex digits, high nibble first, so 0xA7 gives a7.
                        val b = bytes[i].toInt() and 0xFF
                        append("0123456789abcdef"[b ushr 4])
                        append("0123456789abcdef"[b and 0x0F])
                    }
                }
            }
            4 -> {
                val viewModel = target as SettingsViewModel
                (viewModel.selection as androidx.compose.runtime.MutableState<Any?>).value = null
                (viewModel.pending as androidx.compose.runtime.MutableState<Any?>).value = null
                return Unit
            }
            else -> {
                val brainClient2 = target as BrainClient
                brainClient2.unbind()
                val pendingMsg = brainClient2.pending
                // The pending request is removed before its error response is dispatched.
                if (pendingMsg != null) {
                    brainClient2.removePending(pendingMsg)
                    brainClient2.dispatchEvent(BrainClient.errorResponse(pendingMsg, BrainStatus.ENGINE_UNAVAILABLE))
                }
                return Unit
            }
        }
    }
}
