/*
 * Bundles several unrelated settings and keyboard callbacks into one Function0 value, with invoke
 * picking the branch from kind. Each branch casts argument and target to the types that branch
 * expects, so pairing a kind with the wrong objects throws ClassCastException. Kind 3 returns the
 * result of B0.d_2.q and kind 6 returns a Boolean; the other branches return Unit. The secondary
 * constructor builds the kind 1 action that removes a GIF pack by name.
 */
package settings

import android.content.ClipData
import android.content.ClipboardManager
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.ItemCallback
import app.lorritec.keyboard.ItemHolder
import app.lorritec.keyboard.LinkResolver
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SuggestionController
import app.lorritec.keyboard.ToggleGate
import gifpacks.GifPackManager
import gifpacks.RemoveGifPackTask
import options.NamedOption
import sections.ResetSectionTask
import selection.SelectionOrigin

/** One of several small settings actions; [kind] picks it, [target] and [argument] depend on it. */
class SettingsAction(val argument: Any?, val kind: Int, val target: Any?) : Function0<Any?> {

    /**
     * Stores packName as argument and activity as target, matching what removeGifPack casts them
     * to.
     */
    constructor(activity: SettingsActivity, packName: String) : this(packName, 1, activity)

    /**
     * Every kind outside 0 to 6, including negative values, falls through to commitPending.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> resetGestureTuning()
        1 -> removeGifPack()
        2 -> selectOption()
        3 -> linkState()
        4 -> copyGifUrl()
        5 -> notifyItem()
        6 -> isEnabled()
        else -> commitPending()
    }

    // Runs the callback, then resets the gesture-tuning section.
    private fun resetGestureTuning() {
        // The callback runs first, before the activity's section state is touched.
        val onReset = argument as ResetCallback
        onReset.invoke()
        val activity = target as SettingsActivity
        val removed = emptyList<String>()
        // Because removed is empty, remaining holds only "section_gesture_tuning". Both lists are
        // also passed on to ResetSectionTask.
        val remaining = listOf("section_gesture_tuning").plus(
            removed,
        )
        with(activity) {
            // Drops the key from changedSections and refreshes the sections before the reset task
            // is started through C3.b_2.n(activity).
            for (key in remaining) {
                changedSections.remove(key)
            }
            refreshSections(true)
            p0.c_2.O(
                C3.b_2.n(activity),
                null,
                ResetSectionTask(remaining, "section_gesture_tuning", removed, activity, activity, null),
                3,
            )
        }
    }

    private fun removeGifPack() {
        val activity = target as SettingsActivity
        // The pending removal is cleared before the launch is attempted, so it stays cleared even
        // if the launch is refused.
        activity.settingsViewModel().gifPackPendingRemoval.value = null
        val applicationContext = activity.applicationContext
        val packName = argument as String
        // When tryLaunch returns false, the pack is left in place and the user gets a warning log
        // line and a long toast.
        if (!GifPackManager.shared.tryLaunch(RemoveGifPackTask(applicationContext, packName, null), null)) {
            Log.w("SettingsActivity", "GIF pack operation already running; " + packName + " not removed")
            Toast.makeText(
                activity,
                2131822180,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun selectOption() {
        val option = argument as NamedOption
        // Writes the option's key and label as a pair into the target's value.
        val selection = Pair(option.key, option.label)
        (target as P.c0_2<Any?>).value = selection
    }

    private fun linkState(): Any? {
        val requestUrl = argument as String?
        val link = if (requestUrl != null) {
            (target as LinkResolver).invoke(requestUrl) as String?
        } else {
            null
        }
        return B0.d_2.q(link ?: "", P.e1_2.b)
    }

    private fun copyGifUrl() {
        val data = ClipData.newPlainText("GIF URL", argument as String)
        val actions = target as KeyboardSizeListener
        // "clipboard" is the service name for ClipboardManager, and the copied text carries the
        // label "GIF URL".
        val clipboard = actions.context.getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(data)
        val message = actions.context.getString(2131822178)
        actions.service.showSuggestionBarMessage(message)
    }

    private fun notifyItem() {
        val provider = target as ItemHolder
        (argument as ItemCallback).invoke(provider.item)
    }

    private fun isEnabled(): Boolean {
        // Because && short-circuits, the target function runs only while the gate's state is on.
        return (argument as ToggleGate).state.isOn() && ((target as Function0<*>).invoke() as Boolean)
    }

    private fun commitPending() {
        val position = argument as SuggestionController
        val model = target as SuggestionController.PendingCommit
        // A commit that is no longer the pending one is ignored by identity, without touching the
        // attempt counter.
        if (position.pendingCommit !== model) return
        // The attempt is counted before any validity check, so stale or rejected commits are
        // counted as well.
        position.commitAttempts++
        val word = position.commitTarget
        // Having no commit target, or an anchor and version that are no longer current, drops the
        // pending commit.
        if (word == null || !position.tracker.isCurrent(model.anchor, model.version)) {
            position.pendingCommit = null
            return
        }
        val prediction = model.candidate
        // Accepted commits clear the pending entry, then record history, notify the listener and
        // mark the id as USER_SELECTED. Nearby ones keep the entry and highlight start to end so a
        // later call can retry. Anything else is dropped.
        if (word.accepts(model.anchor, prediction)) {
            position.pendingCommit = null
            word.history()?.record(SystemClock.uptimeMillis(), prediction.word, prediction.source)
            position.selectionListener?.onSelected(prediction.word, model.id)
            position.selectionOrigins?.put(model.id, SelectionOrigin.USER_SELECTED)
        } else if (word.isNearby(model.anchor, prediction)) {
            position.candidateView?.highlight(model.start, model.end)
        } else {
            position.pendingCommit = null
        }
    }
}
