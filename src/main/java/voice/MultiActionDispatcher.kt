/*
 * Another single class that holds many closures: kinds 0 to 9 are matched exactly, and any other
 * kind returns commandMatches for a command and a query. Kind 7 is the deferred correction path.
 * It consumes the session's pending correction and applies it only while the editor session, input
 * generation, editor token and connection are all still current. On success it records the change
 * and builds an undo action, which it links to the session and shows in the keyboard panel.
 */
package voice

import P.a0_2
import P.e1_2
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.DirectionCallback
import app.lorritec.keyboard.FieldStateCallback
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.customization.CommandRegistry
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.commandMatches
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.darkKeyboardColorScheme
import input.InputEntry
import messages.BoolHashMixer
import settingsui.ResetAction
import app.lorritec.keyboard.SuggestionOrigin
import app.settings.backup.errorMessage
import ui.EntryCallback
import ui.TargetedAction

// Runs one of several small actions, chosen by [kind], on the captured [target] and [arg].
class MultiActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val c0 = target as VoiceInputController
                c0.dispatchEvent(arg as RecognitionEvent)
                return Unit
            }
            1 -> {
                val j = target as SettingsActivity
                // Clears the search and returns to tab 0 before the reset action runs.
                j.setSearchQuery("")
                j.setSelectedTab(0)
                val h = arg as ResetAction
                h.invoke()
                return Unit
            }
            2 -> {
                val produceData = arg as a0_2
                val activity = target as SettingsActivity
                // Passes h() + 1 to t on the captured a0_2, then shows the fixed id with
                // errorMessage(activity, null) as its only format argument.
                produceData.t(produceData.h() + 1)
                val formatArg = errorMessage(activity, null)
                BoolHashMixer.showFormatted(activity, 2131822881, arrayOf<Any?>(formatArg), activity, 0)
                return Unit
            }
            3 -> {
                val b = target as () -> Unit
                val c = arg as ContractionManager
                // Returns whatever ContractionManager.runCallback yields for this callback and
                // manager.
                return ContractionManager.runCallback(b, c)
            }
            4 -> {
                val predictNextWords = (arg as Z.t_2<*, *>).h().c
                (target as FieldStateCallback).invoke(predictNextWords)
                return Unit
            }
            5 -> {
                val directionFn = (arg as SubkeySlot).direction
                (target as DirectionCallback).invoke(directionFn)
                return Unit
            }
            6 -> {
                val recentTab = arg as InputEntry
                (target as EntryCallback).invoke(recentTab)
                return Unit
            }
            7 -> {
                val pending = target as InputSession
                val ctx = arg as InputSession.PendingCorrection
                // Identity check against the session's pending correction; the slot is cleared and
                // correctionEpoch advanced before the remaining checks, so a stale correction
                // still consumes it.
                if (pending.pendingCorrection === ctx) {
                    pending.pendingCorrection = null
                    pending.correctionEpoch++
                    val heavy = pending.corrector
                    // With no corrector set, nothing further happens.
                    if (heavy != null) {
                        val wordInfo = ctx.word
                        // All four conditions must hold: the same editor session id, the same
                        // input generation, the same editor token, and the tracker still accepting
                        // the captured connection for that token.
                        val stillCurrent = ctx.editorSessionId == pending.editorSessionId &&
                            ctx.inputGeneration == pending.inputGeneration &&
                            pending.isSameEditor(ctx.editorToken) &&
                            pending.connectionTracker.isCurrent(ctx.connection, ctx.editorToken)
                        if (stillCurrent) {
                            val dict = heavy.correct(ctx.connection, ctx.contextText, wordInfo.word, wordInfo.typed, ctx.mode, ctx.flags)
                            // A null result from correct leaves stats, origins and suggestions
                            // untouched and offers no undo.
                            if (dict != null) {
                                pending.correctionStats?.record(wordInfo.typed, ctx.wordId)
                                pending.suggestionOrigins?.put(ctx.wordId, SuggestionOrigin.USER_SELECTED)
                                pending.clearSuggestions(false)
                                // The label is "↶ " followed by wordInfo.word, e.g. "↶ their" for
                                // the word "their".
                                val label = "↶ " + wordInfo.word
                                val undo = InputSession.CorrectionUndo(dict, ctx.wordId, ctx.connection, ctx.editorToken, pending.cursorState(), label)
                                // The undo and its kind-7 TargetedAction refer to each other: the
                                // action is stored as undo.undoAction, the undo becomes
                                // lastCorrectionUndo, and the same action is passed to the panel
                                // hint.
                                val undoCallback = TargetedAction(pending, 7, undo)
                                undo.undoAction = undoCallback
                                pending.lastCorrectionUndo = undo
                                pending.keyboardPanel?.showUndoHint(label, undoCallback)
                            }
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val this_ = target as InputSession
                val ctx = arg as InputSession.DeferredAction
                // Runs the deferred action with its own value and false.
                this_.runDeferred(ctx, ctx.value, false)
                return Unit
            }
            9 -> {
                val t = target as CustomTheme?
                return B0.d_2.q(
                    t?.colors ?: (arg as KeyboardColorScheme?) ?: darkKeyboardColorScheme(),
                    e1_2.b,
                )
            }
            else -> {
                val command = target as CommandRegistry.Command
                val query = arg as String
                return commandMatches(command, query)
            }
        }
    }
}
