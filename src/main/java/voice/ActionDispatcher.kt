/*
 * Stands in for many small closures with one callable object: the constructor captures a target,
 * an integer kind and an argument, and invoke() casts both to the types that kind expects and
 * performs one action. Kinds 0 to 7 are matched exactly, and every other kind falls through to the
 * panel-dismissal branch. A kind paired with mismatched captures fails with ClassCastException
 * only when invoked, not when constructed. Every branch returns Unit except kind 7, which returns
 * the result of WordPredictor.applyMap. Kind 5 holds the paste-undo path, which re-reads the field
 * and passes several guards before it deletes the inserted text and restores the caret.
 */
package voice

import android.net.Uri
import app.lorritec.keyboard.BackupRestoreActivity
import app.lorritec.keyboard.BackupUriJob
import app.lorritec.keyboard.EditVerifier
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.KeyCallback
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ToggleCallback
import app.lorritec.keyboard.WordPredictor
import keys.KeyModel
import cylebex.PackAttributionDisplay
import panel.PanelController
import settingsui.SettingsActions

// Runs one of several small actions, chosen by [kind], on the captured [target] and [arg].
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Wraps the captured hypothesis as a final recognition event before handing it to the
            // controller.
            0 -> {
                (target as VoiceInputController).dispatchEvent(RecognitionEvent.Final(arg as SpeechHypothesis))
                return Unit
            }
            1 -> {
                val scope = arg as KeyModel.Key
                (target as KeyCallback).invoke(scope)
                return Unit
            }
            2 -> {
                val args = arg as PackAttributionDisplay.Source
                SettingsActions.openUrl(target as SettingsActivity, args.text)
                return Unit
            }
            3 -> {
                val activity = target as BackupRestoreActivity
                // Builds a BackupUriJob for the chosen Uri and passes it to p0.c_2.O together with
                // the value C3.b_2.n derives from the activity, null and 3.
                p0.c_2.O(
                    C3.b_2.n(activity),
                    null,
                    BackupUriJob(activity, arg as Uri, null),
                    3,
                )
                return Unit
            }
            4 -> {
                val dictName = arg as String
                (target as ToggleCallback).invoke(dictName, true)
                return Unit
            }
            // Deletes the typed text only while the field still shows it right before the cursor.
            5 -> {
                val pending = target as InputSession
                val ctx = arg as InputSession.CapturedPaste
                // Identity check: the undo runs only if this capture is still the session's
                // pending undo, so a newer paste or a cleared undo turns the callback into a
                // no-op; cancelPendingUndo is called before the remaining guards, so it runs even
                // when a later check stops the deletion.
                if (pending.pendingUndo === ctx) {
                    pending.cancelPendingUndo()
                    val ic = ctx.connection
                    val qic = pending.currentConnection
                    // Continues when the session has no current connection or has the same one the
                    // paste used, and the tracker still accepts that connection for the captured
                    // editor token.
                    if ((qic == null || qic === ic) && pending.connectionTracker.isCurrent(ic, ctx.editorToken)) {
                        // Age is measured on the session's elapsed clock from createdAt; a
                        // negative age fails the range check below.
                        val snapshotAge = InputSession.elapsedNow() - ctx.createdAt
                        val deadline = ctx.deadline
                        // Two limits apply here: the age must be under maxAge and, when a
                        // wall-clock deadline is set, the current time must be before it.
                        if (snapshotAge >= 0L && snapshotAge < ctx.maxAge &&
                            (deadline == null || System.currentTimeMillis() < deadline)
                        ) {
                            // The first size is the insert length plus 24, e.g. 34 for a
                            // 10-character paste.
                            val ctxNow = InputSession.readContext(ic, ctx.edit.inserted.length + 24, 24)
                            // valueNow is null when textBefore is missing or shorter than the
                            // insert; otherwise it holds the last inserted.length characters
                            // before the caret.
                            val textNow = ctxNow.textBefore?.takeIf { it.length >= ctx.edit.inserted.length }
                            val valueNow = textNow?.takeLast(ctx.edit.inserted.length)

                            val expectedFp = ctx.fingerprint
                            // A null captured fingerprint skips this comparison.
                            if (expectedFp == null || ctxNow.fingerprint == expectedFp) {
                                val expected = ctx.edit
                                val hadSelection = pending.insertionGeneration
                                val nowStart = ctxNow.selectionStart
                                // The 8,000 ms cap applies on top of maxAge, so the effective
                                // limit is the smaller of the two. Example: with caretAfter 8 and
                                // inserted "hello", there must be no selection, the selection
                                // start must be exactly 8 and the five characters before it must
                                // read "hello".
                                val stable = ctxNow.isValid && !ctxNow.hasSelection &&
                                    hadSelection == expected.editorEpoch &&
                                    nowStart != null && nowStart == expected.caretAfter &&
                                    snapshotAge >= 0L && snapshotAge < 8_000L &&
                                    valueNow != null && valueNow == expected.inserted
                                if (stable) {
                                    // Text before the caret with the insert removed, handed to
                                    // applyEdit together with the current fingerprint.
                                    val afterTextNow = ctxNow.textBefore?.dropLast(ctx.edit.inserted.length)
                                    // replaceText gets caretAfter, the insert length and an empty
                                    // string; the boolean from applyEdit then decides whether the
                                    // caret step runs.
                                    pending.replaceText(ic, ctx.edit.caretAfter, ctx.edit.inserted.length, "", false, null)
                                    val typedAck = EditVerifier.applyEdit(
                                        ic,
                                        ctx.edit.caretBefore,
                                        ctx.edit.caretAfter,
                                        ctx.edit.inserted.length,
                                        "",
                                        ctx.edit.inserted,
                                        afterTextNow,
                                        ctxNow.fingerprint,
                                        24,
                                    )
                                    if (typedAck) {
                                        // Re-reads the field; the caret is moved only when the
                                        // selection start now equals caretBefore, the position
                                        // where the paste began.
                                        val final = InputSession.readContext(ic, 24, 24)
                                        if (final.isValid) {
                                            val finalStart = final.selectionStart
                                            val expectedStart = ctx.edit.caretBefore
                                            if (finalStart != null && finalStart == expectedStart) {
                                                pending.moveCursor(ic, final.selectionStart, ctx.edit.caretAfter, null)
                                                pending.refreshSuggestions()
                                                // undoTimeout is cleared only on this full success
                                                // path; any failed check leaves it unchanged.
                                                pending.undoTimeout = null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val path = arg
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(path)
                return Unit
            }
            7 -> {
                val scores = arg as Map<Any?, Any?>
                return WordPredictor.applyMap(target as WordPredictor, scores)
            }
            else -> {
                val executionContext = target as PanelController
                val session = arg as PanelController.Session?
                if (executionContext.activeSession === session) {
                    executionContext.dismiss()
                }
                return Unit
            }
        }
    }
}
