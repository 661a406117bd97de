/*
 * Runs one of eleven small actions from a single callable object: kind picks the branch (0 to 9,
 * with any other value going to the else branch), and first and second are cast to whatever that
 * branch needs, so a wrong pairing of kind and arguments fails with a cast error only when invoke
 * runs. Most branches forward to an activity, panel, preferences object or lambda and return Unit.
 * Kinds 0, 3 and 4 return the forwarded call's result. Kind 8 finishes a deferred word replacement
 * on a KeyboardController: it re-reads the text around the cursor, commits the replacement only if
 * nothing moved, verifies the edit, then updates word history, corrections and personalization
 * records.
 */
package app.lorritec.keyboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.SharedPreferences
import android.net.Uri

import actions.SettingsSearchAction
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.ml.CaptureSessionGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import learning.CommitTracker

/** Runs one of several small UI and input actions, selected by [kind]. */
class ActionDispatcher2(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : () -> Any? {
    /**
     * Casts to generic types such as MutableState<Boolean> or function types can only check the
     * outer type at runtime, so a wrong type argument is not caught here and fails later where the
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every branch returns from inside the when, so its own value is never used.
        when (kind) {
            // Returns whatever the launcher's enable action returns for this activity and its
            // boolean state.
            0 -> return `LauncherActivity$onCreate$1$1`.runEnableAction(
                first as LauncherActivity,
                second as MutableState<Boolean>
            )
            1 -> {
                // Launches the restore of the backup at the given Uri on the activity's lifecycle
                // scope, so the work is cancelled if the activity is destroyed; this branch
                // returns right after launching, not when the restore ends.
                val activity = first as BackupRestoreActivity
                activity.lifecycleScope.launch(block = RestoreBackupTask(activity, second as Uri, null))
                return Unit
            }
            // Calls the stored one-argument function with second and discards its result.
            2 -> {
                (first as (Any?) -> Any?).invoke(second)
                return Unit
            }
            // Returns the value Config reads for the given key from these preferences, unchanged.
            3 -> return Config.readValue(first as SharedPreferences, second as String)
            4 -> {
                val service = second as LorriTecService
                // Returns the result of binding this keyboard view to the service.
                return LorriTecService.bindKeyboardView(first as Keyboard2View, service)
            }
            5 -> {
                // Joins the keywords with a comma and a space into one plain-text clip, e.g.
                // ["cat", "dance"] becomes "cat, dance".
                val data = ClipData.newPlainText("GIF keywords", (first as List<*>).joinToString(", "))
                val panel = second as GifKeywordPanel
                // The clipboard service is looked up by its system service name; a null result
                // makes the cast below throw.
                val systemService = panel.context.getSystemService("clipboard")
                (systemService as ClipboardManager).setPrimaryClip(data)
                // After the clip is set, a fixed string resource is shown as a message in the
                // suggestion bar.
                val message = panel.context.getString(2131822176)
                panel.service.showSuggestionBarMessage(message)
                return Unit
            }
            6 -> {
                (first as (String) -> Any?).invoke(second as String)
                return Unit
            }
            7 -> {
                // Only the entry's key is passed on; the entry itself is not used further.
                val key = (second as SettingsEntry).key
                val activity: SettingsActivity
                // The also block keeps the same activity that the search action receives, so that
                // instance is reloaded with true once the action returns.
                SettingsSearchAction(key, 2, (first as SettingsActivity).also { activity = it }).invoke()
                activity.reload(true)
                return Unit
            }
            8 -> {
                // Each check below ends the pending commit: failures before the text comparison
                // finish it with true and no edit, while the comparison result decides the flag
                // when the checks pass.
                val controller = first as KeyboardController
                val request = second as KeyboardController.PendingCommit
                // Acts only if this request is still the controller's pending commit by identity;
                // a newer request makes this branch a no-op and leaves the newer one untouched.
                if (controller.pendingCommit === request) {
                    val connection = request.connection
                    val tracker = controller.replacementTracker
                    // Needs a tracker, a controller that is not destroyed and one that is not
                    // busy; otherwise the outermost else finishes the commit with true.
                    if (tracker != null && !controller.destroyed && !controller.isBusy()) {
                        val current = controller.currentConnection
                        // The controller's current connection must be absent or the very
                        // connection the request was made on; any other connection ends the
                        // commit.
                        if (current == null || current === connection) {
                            val editorInfo = request.editorInfo
                            // When the request recorded an editor, the editor tracker must still
                            // match it for this connection; a request without an editor skips this
                            // check.
                            if (editorInfo == null || controller.editorTracker.matchesEditor(connection, editorInfo)) {
                                val snapshot = tracker.h(
                                    controller.selectionState,
                                    controller.inputGeneration,
                                    KeyboardController.now()
                                )
                                // The tracker's h result is compared by identity with the
                                // request's snapshot; if it is a different object, the commit is
                                // finished with true and nothing is replaced.
                                if (snapshot !== request.snapshot) {
                                    controller.finishPendingCommit(true)
                                } else {
                                    // The word is taken to end at the cursor, so length decides
                                    // how many characters left of the cursor must be the original
                                    // word.
                                    val length = snapshot.originalWord.length
                                    // Context length before the word; 24 when no earlier text was captured.
                                    val contextLength =
                                        if (snapshot.wordStart != 0 && snapshot.textBefore.length != 0) {
                                            snapshot.textBefore.length
                                        } else {
                                            24
                                        }
                                    // At least 24 characters after the cursor are read, more if
                                    // the snapshot captured more, e.g. a 10-character after-text
                                    // gives 24 and a 40-character one gives 40.
                                    val max = maxOf(snapshot.textAfter.length, 24)
                                    // Requests the word plus its context before the cursor, e.g. a
                                    // 5-letter word with 12 captured context characters asks for
                                    // 17 characters before and max after.
                                    val surrounding =
                                        KeyboardController.readSurroundingText(connection, length + contextLength, max)
                                    val before = surrounding.textBefore
                                    // The read counts only if it is valid, has no selection, knows
                                    // the cursor, has text on both sides and has at least the
                                    // word's length before the cursor; otherwise every derived
                                    // value below is null and the comparison fails.
                                    val usable = surrounding.isValid && !surrounding.hasSelection &&
                                        surrounding.selectionStart != null && before != null &&
                                        surrounding.textAfter != null && before.length >= length
                                    val selectionStart = if (usable) surrounding.selectionStart else null
                                    // The word's start is the cursor minus its length, e.g. cursor
                                    // 30 and a 5-letter word give 25.
                                    val wordStart = if (usable) surrounding.selectionStart!! - length else null
                                    val word = if (usable) surrounding.textBefore!!.takeLast(length) else null
                                    val contextBefore = if (usable) {
                                        // The context is the text left of the word, cut to
                                        // contextLength from its end, and is later compared with
                                        // the snapshot's textBefore.
                                        surrounding.textBefore!!.dropLast(length).takeLast(contextLength)
                                    } else {
                                        null
                                    }
                                    // Because max is never below the snapshot's after-text length,
                                    // any extra text now after the cursor breaks the match, e.g. a
                                    // snapshot of "abc" against current "abcdef" compares "abcdef"
                                    // with "abc" and fails.
                                    val contextAfter = if (usable) surrounding.textAfter!!.take(max) else null
                                    // The text around the cursor must still match the snapshot exactly.
                                    val unchanged: Boolean
                                    // If the tracker's a field no longer holds this same snapshot,
                                    // the text counts as changed without any comparison.
                                    if (tracker.a !== snapshot) {
                                        unchanged = false
                                    } else {
                                        // All five parts must match: word start, cursor, word,
                                        // context before and context after; a mismatch also sets
                                        // the tracker's a field to null.
                                        unchanged = wordStart != null && wordStart == snapshot.wordStart &&
                                            selectionStart != null && selectionStart == snapshot.cursor &&
                                            word == snapshot.originalWord &&
                                            contextBefore == snapshot.textBefore &&
                                            contextAfter == snapshot.textAfter
                                        if (!unchanged) {
                                            tracker.a = null
                                        }
                                    }
                                    // The pending commit is finished before any edit, with true
                                    // when the text changed and false when the replacement is
                                    // about to be applied.
                                    controller.finishPendingCommit(!unchanged)
                                    if (unchanged) {
                                        // Replaces the length characters that end at the
                                        // snapshot's cursor with the replacement text.
                                        controller.commitReplacement(
                                            connection,
                                            snapshot.cursor,
                                            length,
                                            snapshot.replacement,
                                            false,
                                            null
                                        )
                                        // Everything that follows runs only if the verifier
                                        // confirms the edit against the snapshot's position,
                                        // original word, context and the after-text read earlier;
                                        // on failure nothing is learned and pendingReplacement
                                        // stays set.
                                        if (ReplacementVerifier.isReplacementApplied(
                                                connection,
                                                snapshot.wordStart,
                                                snapshot.cursor,
                                                length,
                                                snapshot.replacement,
                                                snapshot.originalWord,
                                                snapshot.textBefore,
                                                surrounding.textAfter,
                                                max
                                            )
                                        ) {
                                            // Re-reads three times the replacement's length plus
                                            // the context before the cursor, e.g. a 6-letter
                                            // replacement with 12 context characters reads 30
                                            // characters.
                                            val after = KeyboardController.readSurroundingText(
                                                connection,
                                                snapshot.replacement.length * 3 + contextLength,
                                                max
                                            )
                                            val afterText = after.textBefore
                                            // Uses -1 when no text came back, which makes the
                                            // index check below fail.
                                            val index = if (afterText != null) {
                                                ReplacementVerifier.indexOfReplacement(afterText, snapshot.replacement)
                                            } else {
                                                -1
                                            }
                                            if (after.isValid && !after.hasSelection) {
                                                val newStart = after.selectionStart
                                                if (newStart != null && index >= 0) {
                                                    // The cursor must now sit at the word's old start
                                                    // plus the index found, e.g. start 25 and index 7
                                                    // expect 32; any other position skips the rest.
                                                    val expectedStart = snapshot.wordStart + index
                                                    if (newStart == expectedStart) {
                                                        val trailing = after.textAfter
                                                        // The text after the cursor, cut to max, must still
                                                        // equal the snapshot's after-text; a null trailing
                                                        // text fails this check.
                                                        if (trailing?.take(max) == snapshot.textAfter) {
                                                            // Restores the selection from the new cursor
                                                            // position and the snapshot's cursor, then clears
                                                            // composing state before any learning.
                                                            controller.restoreSelection(
                                                                connection,
                                                                after.selectionStart,
                                                                snapshot.cursor,
                                                                null
                                                            )
                                                            controller.clearComposingState()
                                                            val policy =
                                                                controller.privacyPolicy(request.editorInfo, false)
                                                            val fieldInfo = controller.fieldInfo
                                                            // Learning is allowed only when the field permits
                                                            // personalization or has no field info, the
                                                            // controller can record input and the privacy policy
                                                            // allows learning.
                                                            val learnable =
                                                                !(fieldInfo != null && !fieldInfo.personalizationAllowed ||
                                                                    !controller.canRecordInput() ||
                                                                    !policy.learningAllowed)
                                                            // Recording personalization additionally needs the
                                                            // on-device learning setting to be on.
                                                            val recordLearning =
                                                                controller.config.on_device_learning_enabled && learnable
                                                            // Suggestions are refreshed here, before the word
                                                            // bookkeeping below.
                                                            controller.refreshSuggestions()
                                                            val typed = request.typedText
                                                            // The typed and shown words are remembered and
                                                            // marked committed whenever they are non-blank, even
                                                            // with learning off; if both are the same word it is
                                                            // handled twice.
                                                            if (typed != null && !typed.isBlank()) {
                                                                controller.rememberWord(typed, false)
                                                                controller.markCommitted(typed)
                                                            }
                                                            val shown = request.shownWord
                                                            if (shown != null && !shown.isBlank()) {
                                                                controller.rememberWord(shown, false)
                                                                controller.markCommitted(shown)
                                                            }
                                                            // Corrections are recorded only when learning is
                                                            // allowed and the user started this commit.
                                                            if (learnable && request.userInitiated) {
                                                                val picked = request.pickedWord
                                                                if (picked != null && !picked.isBlank()) {
                                                                    val shownWord = request.shownWord
                                                                    // The shown word to picked word correction is
                                                                    // recorded only when both are non-blank and they
                                                                    // differ.
                                                                    if (shownWord != null && !shownWord.isBlank() &&
                                                                        shownWord != request.pickedWord
                                                                    ) {
                                                                        controller.recordCorrection(
                                                                            shownWord,
                                                                            picked,
                                                                            request.editorInfo
                                                                        )
                                                                    }
                                                                }
                                                                // The second correction goes from correctedFrom, or
                                                                // from the typed text when that is null, to the
                                                                // final text, when both are non-blank and differ,
                                                                // e.g. typed "teh" and final "the" record teh to
                                                                // the.
                                                                val source = request.correctedFrom ?: request.typedText
                                                                val finalText = request.finalText
                                                                if (finalText != null && !finalText.isBlank() &&
                                                                    source != null && !source.isBlank() &&
                                                                    source != finalText
                                                                ) {
                                                                    controller.recordCorrection(
                                                                        source,
                                                                        finalText,
                                                                        request.editorInfo
                                                                    )
                                                                }
                                                            }
                                                            val finalText = request.finalText
                                                            // Word history, personalization and the final commit
                                                            // happen only for a non-blank final text; a blank
                                                            // picked word is treated as no pick.
                                                            if (finalText != null && !finalText.isBlank()) {
                                                                var picked = request.pickedWord
                                                                if (picked == null || picked.isBlank()) {
                                                                    picked = null
                                                                }
                                                                if (picked != null) {
                                                                    // The history is copied before the picked word is
                                                                    // added, so previous and the empty check describe
                                                                    // the state before this commit.
                                                                    val history = controller.wordHistory.words.toList()
                                                                    val previous = history.lastOrNull()
                                                                    controller.wordHistory.add(
                                                                        picked,
                                                                        PredictionSource.CANDIDATE_SELECTION,
                                                                        false
                                                                    )
                                                                    controller.predictionEngine.wordPredictor
                                                                        ?.addWordToContext(picked, learnable)
                                                                    val guard =
                                                                        controller.predictionEngine.captureSessionGuard
                                                                    // A guarded capture needs a guard whose generation
                                                                    // is above zero; without one, no token is requested
                                                                    // and recording goes ahead unguarded.
                                                                    val guarded =
                                                                        guard != null && guard.currentGeneration() > 0L
                                                                    val token: CaptureSessionGuard.CaptureToken? =
                                                                        if (guarded) {
                                                                            guard!!.beginCapture(
                                                                                policy.appKey,
                                                                                !policy.isPrivate,
                                                                                recordLearning
                                                                            )
                                                                        } else {
                                                                            null
                                                                        }
                                                                    // No record is made when a guarded capture got no
                                                                    // token or when recording is off; the result, null
                                                                    // or not, becomes the last commit record.
                                                                    val record =
                                                                        if (guarded && token == null || !recordLearning) {
                                                                            null
                                                                        } else {
                                                                            controller.predictionEngine
                                                                                .recordDynamicPersonalizationCommit(
                                                                                    picked,
                                                                                    previous,
                                                                                    controller.isInDictionary(picked),
                                                                                    history.isEmpty(),
                                                                                    true,
                                                                                    policy.appKey,
                                                                                    !policy.isPrivate,
                                                                                    recordLearning,
                                                                                    token
                                                                                )
                                                                        }
                                                                    // The last word and record move into the previous
                                                                    // slots before the picked word, its record and the
                                                                    // pre-commit history copy are stored.
                                                                    controller.previousCommittedWord =
                                                                        controller.lastCommittedWord
                                                                    controller.previousCommitRecord =
                                                                        controller.lastCommitRecord
                                                                    controller.lastCommittedWord = picked
                                                                    controller.lastCommitRecord = record
                                                                    controller.lastCommitContext = Pair(picked, history)
                                                                    controller.noteCommittedText(
                                                                        picked,
                                                                        request.editorInfo,
                                                                        CommitTracker.Evidence.EXPLICIT_OR_VERIFIED_LITERAL
                                                                    )
                                                                } else if (recordLearning && request.userInitiated) {
                                                                    // With no picked word, the final text is recorded
                                                                    // for personalization only when recording is on and
                                                                    // the user started the commit; its record is not
                                                                    // kept and the last-committed fields stay unchanged.
                                                                    val committed = finalText
                                                                    val guard =
                                                                        controller.predictionEngine.captureSessionGuard
                                                                    val guarded =
                                                                        guard != null && guard.currentGeneration() > 0L
                                                                    val token: CaptureSessionGuard.CaptureToken? =
                                                                        if (guarded) {
                                                                            guard!!.beginCapture(
                                                                                policy.appKey,
                                                                                !policy.isPrivate,
                                                                                recordLearning
                                                                            )
                                                                        } else {
                                                                            null
                                                                        }
                                                                    // Same rule as on the picked path: a guarded capture
                                                                    // that yielded no token records nothing.
                                                                    if (!guarded || token != null) {
                                                                        // On this path nothing was added to the history, so
                                                                        // the previous word and the empty check read it
                                                                        // fresh.
                                                                        controller.predictionEngine
                                                                            .recordDynamicPersonalizationCommit(
                                                                                committed,
                                                                                controller.wordHistory.words.toList()
                                                                                    .lastOrNull(),
                                                                                controller.isInDictionary(committed),
                                                                                controller.wordHistory.words.toList()
                                                                                    .isEmpty(),
                                                                                true,
                                                                                policy.appKey,
                                                                                !policy.isPrivate,
                                                                                recordLearning,
                                                                                token
                                                                            )
                                                                    }
                                                                }
                                                                // On both paths the history source is set to
                                                                // candidate selection before the final text is
                                                                // committed.
                                                                controller.wordHistory.source =
                                                                    PredictionSource.CANDIDATE_SELECTION
                                                                // Commits the final text on the request's
                                                                // connection, then notes it as explicit or verified
                                                                // text.
                                                                controller.commitWord(
                                                                    finalText,
                                                                    connection,
                                                                    request.editorInfo
                                                                )
                                                                controller.noteCommittedText(
                                                                    finalText,
                                                                    request.editorInfo,
                                                                    CommitTracker.Evidence.EXPLICIT_OR_VERIFIED_LITERAL
                                                                )
                                                            }
                                                            // The pending replacement is cleared only after a
                                                            // fully verified replacement; every earlier exit
                                                            // leaves it set.
                                                            controller.pendingReplacement = null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The editor no longer matches, so the commit is finished with
                                // true and nothing is edited.
                                controller.finishPendingCommit(true)
                            }
                        } else {
                            // A different connection is current, so the commit is finished with
                            // true.
                            controller.finishPendingCommit(true)
                        }
                    } else {
                        // There is no tracker, or the controller is destroyed or busy, so the
                        // commit is finished with true.
                        controller.finishPendingCommit(true)
                    }
                }
                return Unit
            }
            9 -> {
                val controller = first as KeyboardController
                val current = controller.deferredUpdate
                val update = second as KeyboardController.DeferredUpdate
                // Applies the update only if it is still the controller's deferred update by
                // identity; a replaced update is dropped.
                if (current === update) {
                    controller.applyDeferredUpdate(update.primary, update.secondary)
                }
                return Unit
            }
            else -> {
                val state = second as MutableState<Boolean>
                // The state flips first and the new value is then saved with apply, which writes
                // in the background, so the UI changes before the preference is stored.
                state.value = !state.value
                (first as SharedPreferences).edit().putBoolean("look_scene_true_black", state.value).apply()
                return Unit
            }
        }
    }
}
