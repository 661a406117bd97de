/*
 * Stands in for fourteen closures in one callable class: kinds 0 to 12 are matched exactly, and
 * any other kind runs the dictionary build-task staleness check. Most kinds write a value into
 * c0_2 holders or forward a captured value to a callback, then return Unit. Kinds 5 and 11 return
 * the value computed by the call they delegate to, kind 12 returns commitReceiptCurrent's result,
 * and the default returns a Boolean.
 */
package voice

import P.a0_2
import P.c0_2
import P.e1_2
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreActivity
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.IntChoice
import app.lorritec.keyboard.RestoreUriJob
import app.lorritec.keyboard.TextCallback
import app.lorritec.keyboard.theme.CustomTheme
import licenses.LicenseScreenModel
import dictionary.DictionaryIndex
import input.InputEvent
import keys.KeyValueHandler
import kotlin.jvm.internal.Ref
import prefs.PreferenceEntry
import ui.ValueHolder

// Runs one of several small actions, chosen by [kind], on the captured [target] and [arg].
class DispatchingThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : () -> Any? {

    /**
     * The session is not stored; the action becomes target and the callback becomes arg under kind
     * 0.
     */
    constructor(session: VoiceSession, action: CompletionAction, callback: () -> Any?) : this(action, 0, callback)

    override fun invoke(): Any? {
        when (kind) {
            // Runs the callback, ignoring any failure, then the completion action.
            0 -> {
                val callback = arg as () -> Any?
                runCatching { callback.invoke() }
                (target as CompletionAction).invoke()
                return Unit
            }
            1 -> {
                // Copies the entry's current text into the String holder; isOn holds that text,
                // not a flag.
                val isOn = (target as PreferenceEntry).current.text
                @Suppress("UNCHECKED_CAST")
                (arg as c0_2<String?>).value = isOn
                return Unit
            }
            2 -> {
                val outOfScreen = arg as ValueHolder
                (target as KeyValueHandler).invoke(outOfScreen.value)
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (target as c0_2<Boolean>).value = false
                val languages = arg as a0_2
                // Passes h() + 1 to t on the captured a0_2 after the Boolean holder is set to
                // false.
                languages.t(languages.h() + 1)
                return Unit
            }
            4 -> {
                val activity = target as BackupRestoreActivity
                val uri = arg as Uri
                // Same call shape as the backup path, but with a RestoreUriJob for the chosen Uri.
                p0.c_2.O(C3.b_2.n(activity), null, RestoreUriJob(activity, uri, null), 3)
                return Unit
            }
            5 -> {
                val this_ = target as LorriTecService
                val isOn = arg as InputEvent
                // Returns the service's result for the event unchanged.
                return LorriTecService.handleInputEvent(this_, isOn)
            }
            6 -> {
                val state = arg as IntChoice
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(state.value)
                return Unit
            }
            7 -> {
                // The holder's value is cast to String?, so a non-string value throws
                // ClassCastException.
                val key = (arg as c0_2<*>).value as String?
                (target as TextCallback).invoke(key)
                return Unit
            }
            8 -> {
                val value = (arg as LicenseScreenModel.SelectionEntry).id
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(value)
                return Unit
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                (target as c0_2<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (arg as c0_2<Any?>).value = null
                return Unit
            }
            10 -> {
                val this_ = target as InputController
                val current = this_.activeOffer
                // A null element means the offer was never assigned, and this is reported like a
                // read of an unset lateinit property.
                val offer = (arg as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property offer has not been initialized")
                // Expires only when the captured offer is still the active one by identity; a
                // replaced offer is left alone.
                if (current === offer as InputController.Offer) {
                    this_.expireOffer(false)
                }
                return Unit
            }
            11 -> {
                // A non-null theme's name wins; otherwise arg is used, and the result may still be
                // null.
                val name = (target as CustomTheme?)?.name ?: arg as String?
                return B0.d_2.q(name, e1_2.b)
            }
            // Whether a context lookup's writes (target) are still the latest in its scorer's (arg) stores.
            12 -> return (arg as app.bigram.ContextScorer).commitReceiptCurrent(target as app.bigram.ContextScorer.LookupRequest)
            // Whether the build task still matches the index and the current revisions of both stores.
            else -> {
                val task = target as DictionaryIndex.BuildTask
                val index = arg as DictionaryIndex
                // Returns false at the first mismatch: a different index object, cancellation, or
                // an index generation that has moved on.
                if (task.index !== index || task.cancelled || task.generation != index.generation) {
                    return false
                }
                val wordStore = index.wordStore
                // Revisions are read under each store's monitor; a missing phraseStore gives a
                // null revision, which matches only a task that recorded none.
                val wordRevision = synchronized(wordStore) { wordStore.revision }
                if (task.wordRevision != wordRevision) {
                    return false
                }
                val phraseStore = index.phraseStore
                val phraseRevision: Long? = if (phraseStore != null) synchronized(phraseStore) { phraseStore.revision } else null
                if (task.phraseRevision != phraseRevision) {
                    return false
                }
                val wordSnapshot = task.wordSnapshot
                // Snapshots are optional, but a recorded one must still match its store.
                if (wordSnapshot != null && !wordStore.matches(wordSnapshot)) {
                    return false
                }
                val phraseSnapshot = task.phraseSnapshot
                // A phrase snapshot with no phrase store counts as stale. Example: with both
                // snapshots null and both revisions equal, the result is true; with a
                // phraseSnapshot set but index.phraseStore null, it is false.
                return !(phraseSnapshot != null && (phraseStore == null || !phraseStore.matches(phraseSnapshot)))
            }
        }
    }
}
