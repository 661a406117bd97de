/*
 * Packs several unrelated Runnable bodies into one class: run() casts target and arg according to
 * kind, and every kind other than 0, 1 and 2 is treated as the swipe-debug log update.
 */
package voice

import P.a0_2
import app.lorritec.keyboard.SwipeDebugUpdater
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SwipeDebugActivity
import app.lorritec.keyboard.personalization.PersonalizationManager
import dictionary.PhraseStore
import dictionary.WordStore
import ui.SettingsRefreshTask

// Runnable that performs one of several small actions, chosen by [kind].
class DispatchingRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as VoiceInputController).handle(arg as VoiceInputController.Request)
            1 -> {
                val activity = target as SettingsActivity
                // The store reloads and the rebuild run on the calling thread; only the refresh
                // task, which receives the rebuild result and arg, is moved to the UI thread.
                WordStore.getInstance(activity).reload()
                PhraseStore.getInstance(activity).reload()
                val installedLanguages = PersonalizationManager.getInstance(activity).rebuild(false, true)
                activity.runOnUiThread(SettingsRefreshTask(activity, installedLanguages, arg as a0_2))
            }
            2 -> {
                val this_ = target as InputSession
                // Reconciles only while arg is still the session's pendingReconcile by identity,
                // so a superseded request does nothing.
                if (this_.pendingReconcile === arg) {
                    this_.reconcile()
                }
            }
            else -> {
                val this_ = target as SwipeDebugActivity
                val text = arg as String
                // Appends the text, shows the whole buffer, then posts a SwipeDebugUpdater with
                // kind 1 to the scroll view.
                this_.logBuffer.append(text)
                this_.logOutput.text = this_.logBuffer.toString()
                this_.logScroll.post(SwipeDebugUpdater(this_, 1))
            }
        }
    }
}
