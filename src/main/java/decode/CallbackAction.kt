/*
 * Runs one of five small zero-argument actions, chosen by kind, with first and second holding the
 * values that action works on. Each branch casts first and second to the types it expects and
 * returns Unit. A kind paired with values of the wrong types fails with a ClassCastException when
 * invoked. Kinds above 3 all take the last branch, which switches the context scorer's default
 * locale key.
 */
package decode

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.PredictionCommitAction
import app.lorritec.settings.collapseAllSections
import android.os.IBinder
import android.os.Messenger
import androidx.compose.runtime.MutableState
import app.bigram.BigramStore
import app.bigram.ContextScorer
import app.brain.BrainClient
import app.vietnamese.BrainStatus as ModelStatus
import decode.Engine.VietlishSwipeOutcome as DecodeResult
import voice.VoicePackStore.InstalledPack

class CallbackAction(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val callback = first as PredictionCommitAction
                val result = second as DecodeResult

                callback.invoke(result)
                Unit
            }

            1 -> {
                val activity = first as SettingsActivity
                val routeId = second as String?

                collapseAllSections(activity)
                // A null or unlisted routeId leaves every section collapsed, because
                // collapseAllSections has already run.
                when (routeId) {
                    "gif_enabled" -> activity.setGifExpanded(true)
                    "multilang" -> activity.setMultilangExpanded(true)
                    "short_gestures" -> activity.setShortGesturesExpanded(true)
                    "swipe_typing" -> activity.setSwipeTypingExpanded(true)
                }
                Unit
            }

            2 -> {
                val installed = first as InstalledPack
                val selectedId = second as MutableState<String>

                selectedId.value = installed.manifest.id
                Unit
            }

            3 -> {
                val binder = first as IBinder?
                val brainClient = second as BrainClient

                // A null binder counts as losing the service. Any pending request is removed
                // before its ENGINE_UNAVAILABLE error is delivered, so it cannot be sent later.
                if (binder == null) {
                    brainClient.unbind()
                    val pending = brainClient.pending
                    if (pending != null) {
                        brainClient.removePending(pending)
                        brainClient.deliver(BrainClient.errorResponse(pending, ModelStatus.ENGINE_UNAVAILABLE))
                    }
                } else {
                    // The messenger is set before sendPendingRequest, so a request that is waiting
                    // already has a target when it is sent.
                    brainClient.serviceMessenger = Messenger(binder)
                    brainClient.sendPendingRequest()
                }
                Unit
            }

            else -> {
                val language = first as String
                val contextScorer = second as ContextScorer
                val normalizeLocale = BigramStore.normalizeLocale(language)

                // lastAccess goes up only when the normalized key changes. For example, setting
                // the same locale twice bumps it once, and two spellings that normalize to one key
                // do not bump it.
                if (contextScorer.defaultContextKey != normalizeLocale) {
                    contextScorer.lastAccess += 1L
                }
                contextScorer.defaultContextKey = normalizeLocale
                Unit
            }
        }
}
