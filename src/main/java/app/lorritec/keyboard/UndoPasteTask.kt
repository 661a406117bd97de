/*
 * Runs once after a clipboard paste to check that the clip landed in the field, let the input
 * session accept it and, when it does, offer a timed undo. Construction snapshots the text around
 * the cursor. invoke compares that snapshot with fresh reads to measure the inserted span and
 * builds a PasteReceipt from it. Any failed check returns early without an undo offer. The offer
 * is stored on the session as pendingUndo, shown as a strip action, and withdrawn by a runnable
 * posted for at most 8000 ms.
 */
package app.lorritec.keyboard

import voice.ActionDispatcher
import voice.DispatchRunnable
import android.content.ClipboardManager
import android.os.Build
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.detect.ClipboardItemKind
import app.detect.Feature
import app.detect.PasteReceipt
import app.detect.SmartClipDisposition
import app.detect.normalizeNumber
import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * phase is read only inside invoke, so its element can be set after construction but must be set
 * before the task runs.
 */
class UndoPasteTask(
    val service: InputSession,
    val phase: Ref.ObjectRef<*>,
    val startTime: Long,
    val options: SmartClipDisposition,
    val connection: InputConnection,
    val editorInfo: EditorInfo,
    val text: String,
    val lastEditTime: Long,
    val lastCharacter: Char?,
    val revision: Long,
    val sessionId: Long,
    val clipboard: ClipboardManager,
    val clipboardText: String
) : () -> Unit {
    // The field as it reads before the paste: the task is made just before the clip goes in, so that the two reads
    // below find the cursor before and after the inserted span.
    private val beforePaste = Scorer.readAround(Scorer.shared, connection, 24, 24, 24)

    override operator fun invoke() {
        var normalized: String = this.text
        // An unset offer throws rather than returning, so the task must not run before phase is
        // filled.
        val offer = this.phase.element
            ?: throw UninitializedPropertyAccessException("lateinit property offer has not been initialized")
        // The task only acts while its offer is still the session's active one, compared by
        // identity; once another offer is active, this run does nothing.
        if (this.service.activeOffer === offer) {
            val suppressedClip: Boolean = this.service.isPasteSuppressed(this.startTime, this.options.kind)
            val number: InputSession.ScrubResult? =
                if (suppressedClip) null else InputSession.scrubContext(this.connection, this.editorInfo)
            if (number != null) {
                // normalizeNumber may rewrite the text that is later learned; a null result keeps
                // the original text.
                val normalized3: String? = normalizeNumber(
                    this.editorInfo.inputType,
                    this.options.text,
                    this.lastCharacter,
                    number.value,
                    number.strict
                )
                if (normalized3 != null) {
                    normalized = normalized3
                }
            }
            var accepted = false
            // Acceptance needs three things: the paste is not suppressed, there is a scrub result,
            // and confirmClipInserted returns true. Only then does acceptPaste decide.
            if (!suppressedClip && number != null && InputSession.confirmClipInserted(
                    this.revision,
                    this.service,
                    this.sessionId,
                    this.editorInfo,
                    this.connection,
                    this.startTime,
                    this.clipboard,
                    this.clipboardText
                )
            ) {
                val inputService: InputSession = this.service
                val lastCharacter = this.lastCharacter
                val localStartTime = this.startTime
                val lastEditTime = this.lastEditTime
                accepted = InputSession.acceptPaste(
                    inputService,
                    this.editorInfo,
                    lastCharacter,
                    localStartTime,
                    lastEditTime,
                    this.options,
                    number
                )
            }
            // A suppressed paste is also reported as verified, though it was never accepted.
            this.service.markPasteVerified(accepted || suppressedClip)
            if (accepted) {
                // Feature usage is counted only for accepted OTP or smart clips.
                if (this.options.kind === ClipboardItemKind.OTP || this.options.isSmartClip) {
                    this.service.featureTracker()?.record(Feature.SMART_CLIPBOARD)
                }
                // OTP undo offers expire 60 s after the earlier of startTime and lastEditTime;
                // e.g. start 10_000 and last edit 9_000 give 69_000. Other kinds have no expiry.
                val expiresAt: Long? =
                    if (this.options.kind === ClipboardItemKind.OTP) min(
                        this.startTime,
                        this.lastEditTime
                    ) + 60_000L else null
                val insertionGeneration = this.service.insertionGeneration
                // The undo offer needs advisories on, a field that is neither restricted nor
                // excluded, no advisory pause, and an unexpired OTP window.
                val canAttachOnRight =
                    !this.service.advisoriesOff && !SuggestionStrip.isRestricted(this.editorInfo) && !this.service.isFieldExcluded(this.editorInfo) && !this.service.isAdvisoryPaused() && (expiresAt == null || expiresAt - System.currentTimeMillis() > 0L)
                val before =
                    if (canAttachOnRight) beforePaste else null
                // Learning happens for every accepted paste, before and regardless of the checks
                // that decide whether an undo is offered.
                this.service.predictor?.learn(normalized)
                // Without a complete, untruncated pre-paste read with a cursor, there is no start
                // point for the span.
                if (!canAttachOnRight || before == null || !before.hasText || !before.hasCursor || before.truncated) {
                    return Unit
                } else if (expiresAt != null && expiresAt - System.currentTimeMillis() <= 0L) {
                    return Unit
                } else {
                    val beforeEnd = before.cursor ?: return Unit
                    // Abandons the offer when the insertion generation has moved since it was read
                    // above, or when the session now holds a different connection; a null current
                    // connection is tolerated.
                    if (this.service.insertionGeneration != insertionGeneration) return Unit
                    val currentConnection = this.service.currentConnection
                    if (currentConnection != null && currentConnection !== this.connection) return Unit
                    if (this.service.predictor?.canAdvise(
                            this.connection,
                            this.editorInfo
                        ) != true
                    ) {
                        return Unit
                    }

                    // The first read window scales with the pasted text: three times its length
                    // plus 8, at least 64 and at most 4000; e.g. 10 chars give 64, 20 give 68 and
                    // 2000 give 4000.
                    val effectiveAfter = min(
                        4000,
                        maxOf(
                            normalized.length * 3 + 8,
                            64
                        )
                    )
                    var advisoryAfter = Scorer.readAfter(
                        Scorer.shared,
                        this.connection,
                        effectiveAfter,
                        24
                    )
                    if (!advisoryAfter.hasText || !advisoryAfter.hasCursor || advisoryAfter.truncated) {
                        return Unit
                    } else {
                        val afterEnd = advisoryAfter.cursor ?: return Unit
                        // The cursor must have moved forward by 1 to 4000 characters, and that
                        // distance is taken as the inserted length.
                        if (afterEnd.toLong() - beforeEnd <= 0 || afterEnd.toLong() - beforeEnd > 4000) {
                            return Unit
                        } else {
                            val textAfterLength = (afterEnd.toLong() - beforeEnd).toInt()
                            // The inserted text is longer than the first read; read it again in full.
                            if (textAfterLength > effectiveAfter) {
                                // The re-read is used only if it is complete and ends at the same
                                // cursor as the first read after the paste; otherwise no undo is
                                // offered.
                                val retrimmed = Scorer.readTail(
                                    textAfterLength, 24, Build.VERSION.SDK_INT, this.connection
                                )
                                if (retrimmed.hasText && retrimmed.hasCursor && !retrimmed.truncated &&
                                    retrimmed.cursor == afterEnd
                                ) {
                                    advisoryAfter = retrimmed
                                } else {
                                    return Unit
                                }
                            }
                            // From the cursor before the paste on: the inserted span, then what follows it.
                            val textAfter: String =
                                advisoryAfter.text?.drop(maxOf(0, advisoryAfter.beforeLength - textAfterLength)) ?: return Unit
                            // Dropping beforeLength minus the span length makes the first
                            // span-length characters of textAfter the ones just before the cursor;
                            // e.g. beforeLength 64 and span 10 drop 54. A shorter remainder means
                            // the read did not cover the span.
                            if (textAfter.length >= textAfterLength) {
                                val insertedAfter = textAfter.take(textAfterLength)
                                val beforeText = before.text
                                // When text follows the span, the last overlap characters of the
                                // pre-paste read and of that trailing text must be equal, with
                                // overlap being the shorter length; e.g. lengths 48 and 5 compare
                                // the final 5.
                                if (beforeText != null && textAfter.length > textAfterLength) {
                                    val trailing = textAfter.drop(textAfterLength)
                                    val overlap = min(beforeText.length, trailing.length)
                                    if (overlap > 0 && !beforeText.regionMatches(
                                            beforeText.length - overlap,
                                            trailing,
                                            trailing.length - overlap,
                                            overlap
                                        )
                                    ) {
                                        return Unit
                                    }
                                }
                                // A selection reported by both reads must be unchanged; when
                                // either side lacks one, no comparison is made.
                                if (before.selection != null && advisoryAfter.selection != null && before.selection != advisoryAfter.selection) {
                                    return Unit
                                } else {
                                    // The undo window is 8000 ms, or the OTP time left if that is
                                    // shorter; e.g. 3000 ms left gives 3000.
                                    val maxDuration = if (expiresAt == null) {
                                        8000L
                                    } else {
                                        val remaining = expiresAt - System.currentTimeMillis()
                                        if (remaining <= 0) return Unit else minOf(
                                            8000L,
                                            remaining
                                        )
                                    }
                                    val postSelection = advisoryAfter.selection
                                    val beforeBounded = before.hasText && before.hasCursor && !before.truncated
                                    val afterBounded = advisoryAfter.hasText && advisoryAfter.hasCursor &&
                                        !advisoryAfter.truncated
                                    // Build the receipt only when both reads are bounded and the inserted
                                    // text has the measured length of the span.
                                    val receiptSpan =
                                        if (beforeBounded && afterBounded && beforeEnd >= 0 && afterEnd >= 0 &&
                                            afterEnd.toLong() - beforeEnd > 0 &&
                                            afterEnd.toLong() - beforeEnd <= 4000 &&
                                            insertedAfter.length == (afterEnd.toLong() - beforeEnd).toInt()
                                        ) {
                                            PasteReceipt(
                                                beforeEnd,
                                                afterEnd,
                                                insertionGeneration,
                                                insertedAfter
                                            )
                                        } else {
                                            null
                                        }
                                    // A null receipt, e.g. from a negative cursor value, ends the
                                    // task without an offer.
                                    if (receiptSpan == null) return Unit
                                    if (maxDuration > 0) {
                                        // Any earlier pending undo is cancelled before this one
                                        // replaces it in pendingUndo.
                                        this.service.cancelPendingUndo()
                                        val taint = receiptSpan
                                        val handler = InputSession.newUndoHandle()
                                        val capturedPaste =
                                            InputSession.CapturedPaste(
                                                this.connection,
                                                this.editorInfo,
                                                taint,
                                                handler,
                                                postSelection,
                                                maxDuration,
                                                expiresAt
                                            )
                                        this.service.pendingUndo = capturedPaste
                                        val undoLabel =
                                            runCatching { this.service.context.getString(R.string.undo) }.getOrNull()
                                                ?.takeIf { it.isNotBlank() }
                                        // The label falls back to the fixed English text when the
                                        // string lookup throws or returns blank text.
                                        val actionLabel =
                                            if (undoLabel != null) "↶ $undoLabel" else "↶ Undo"
                                        // The strip action and the timeout runnable are built on
                                        // the same CapturedPaste instance.
                                        this.service.suggestionStrip?.showAction(
                                            actionLabel,
                                            ActionDispatcher(this.service, 5, capturedPaste),
                                            null,
                                            null,
                                            null
                                        )
                                        // Withdraw the undo offer once it times out.
                                        val undoRunnable =
                                            DispatchRunnable(this.service, 5, capturedPaste)
                                        // The runnable is kept in undoTimeout and posted on
                                        // mainHandler to run after maxDuration ms.
                                        this.service.undoTimeout = undoRunnable
                                        this.service.mainHandler.postDelayed(undoRunnable, maxDuration)
                                    }
                                    return Unit
                                }
                            } else {
                                return Unit
                            }
                        }
                    }
                }
            } else {
                return Unit
            }
        } else {
            return Unit
        }
    }

}
