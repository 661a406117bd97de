/*
 * Packs many small settings and keyboard callbacks into one class: each instance captures a
 * receiver and an argument, and kind picks the action invoke runs on them. Every branch casts both
 * values unchecked, so a kind paired with the wrong types throws ClassCastException. Kind 8
 * returns a Boolean, kinds outside 0 to 9 return clipboard text or null, and the rest return Unit.
 */
package app.lorritec.settings

import android.net.Uri
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.BackupRestoreActivity
import app.lorritec.keyboard.ImportDictionariesCoroutine
import app.lorritec.keyboard.IndexedEntry
import app.lorritec.keyboard.KeyboardService
import app.lorritec.keyboard.PreferenceGate
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.customization.DynamicTemplate
import choices.ChoiceEntry
import kotlinx.coroutines.launch
import options.OptionEntry

/** Zero-argument callbacks over two captured values, selected by [kind]. */
class SwitchAction(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // The captured callback runs only after the query and selection have been reset.
            0 -> {
                val activity = target as SettingsActivity
                activity.setSearchQuery("")
                activity.setSearchSelection(0)
                (argument as () -> Any?)()
                return Unit
            }
            1 -> {
                val entry = argument as OptionEntry
                (target as (Any?) -> Any?)(entry.value)
                return Unit
            }
            // The first flag goes off before the second goes on.
            2 -> {
                (target as MutableState<Boolean>).value = false
                (argument as MutableState<Boolean>).value = true
                return Unit
            }
            3 -> {
                val choice = argument as ChoiceEntry
                (target as SettingsActivity).viewModel.selectedOption.value = choice.value
                return Unit
            }
            // Turns the flag off and bumps the counter, e.g. 3 becomes 4.
            4 -> {
                (target as MutableState<Boolean>).value = false
                val count = argument as MutableIntState
                count.intValue = count.intValue + 1
                return Unit
            }
            // The import runs in the activity's lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed.
            5 -> {
                val activity = target as BackupRestoreActivity
                activity.lifecycleScope.launch(block = ImportDictionariesCoroutine(activity, argument as Uri, null))
                return Unit
            }
            6 -> {
                val index = (argument as IndexedEntry).index
                (target as (Int?) -> Any?)(index)
                return Unit
            }
            7 -> {
                (target as (String) -> Any?)(argument as String)
                return Unit
            }
            // The && short-circuits, so the captured predicate is called only when the preference
            // flag is enabled.
            8 -> return (target as PreferenceGate).preferences.flag.isEnabled() &&
                (argument as () -> Boolean)()
            9 -> {
                val service = target as KeyboardService
                val commit = service.pendingCommit
                // Acts only if the commit captured with this callback is still the pending one,
                // compared by identity; a newer pending commit makes the call do nothing, and a
                // match clears the slot before anything is read.
                if (commit === argument as KeyboardService.PendingCommit?) {
                    service.resetPendingCommit()
                    if (commit != null) {
                        val edit = commit.edit
                        val text = edit.text
                        val connection = commit.connection
                        val start = edit.start
                        // Without a snapshot nothing is replaced or committed, though the pending
                        // commit is already cleared.
                        val snapshot = service.readSnapshot(commit, connection, start)
                        if (snapshot != null) {
                            service.applyReplacement(connection, snapshot.cursor, 0, edit.text, false, null)
                            // A failing commitText is swallowed, and the check below then decides
                            // whether anything is recorded.
                            runCatching { connection.commitText(text, 1) }
                            // Confirm the committed text is in place before recording the commit.
                            val check = KeyboardService.readAround(connection, text.length + 48, 24)
                            if (check.valid) {
                                val cursor = check.cursor
                                // The cursor must sit right after the new text, e.g. start 10 with
                                // a 5-character text needs cursor 15.
                                if (cursor != null && cursor == text.length + start) {
                                    val before = check.before
                                    // Text before the cursor must end with the original prefix
                                    // plus the committed text, and the text after it must be
                                    // unchanged; otherwise pendingRevert keeps its value.
                                    if (before != null && before.endsWith(edit.before + text) &&
                                        check.after == edit.after
                                    ) {
                                        service.recordCommit(connection, cursor, snapshot.cursor, null)
                                        service.updateSuggestions()
                                        service.pendingRevert = null
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                val service = target as KeyboardService
                // Any other kind reads clipboard text only when the service allows clipboard
                // access for this editor.
                return if (service.canReadClipboard(argument as EditorInfo)) {
                    DynamicTemplate.readClipboardText(service.appContext)
                } else {
                    null
                }
            }
        }
    }
}
