/*
 * Corrects where the caret and selection handles land at the end of a soft-wrapped line. Touches
 * go through getOffsetForPosition and onTouchEvent, which apply wrapCorrectedOffset to the
 * CaretInfo built by getCaretInfo. onSelectionChanged re-checks handle-driven changes and posts
 * DeferredHandleUpdate or DeferredCursorUpdate when an Editor handle view is on the current
 * thread's stack. When the raw/fixed offset pairs are set, getSelectionStart and getSelectionEnd
 * report the fixed value only to a handle view's getCurrentCursorOffset; selection and text
 * changes clear these pairs. pinnedSelectionEnd and hapticSuppressed carry state across touch
 * events.
 */
package app.lorritec.keyboard.clipboard

import android.annotation.SuppressLint
import android.content.Context
import android.text.Layout
import android.text.Selection
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import app.clipboard.CaretInfo
import app.clipboard.DeferredCursorUpdate
import app.clipboard.DeferredHandleUpdate
import app.clipboard.SelectionState

/**
 * The clipboard panel's editable field. Corrects caret and selection-handle
 * placement at the end of soft-wrapped lines, where a position past the
 * midpoint between the caret and the line edge belongs to the line end.
 */
@SuppressLint("AppCompatCustomView")
class ClipboardEditField(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    /**
     * Receives every selection change's start and end, before any correction is considered.
     */
    var selectionListener: ((Int, Int) -> Unit)? = null
    /**
     * Gets each context menu item id first; returning true skips the default handling.
     */
    var textMenuHandler: ((Int) -> Boolean)? = null
    /**
     * True only while onTouchEvent has turned haptic feedback off around one super call; its
     * finally block turns it back on.
     */
    var hapticSuppressed = false
    val caretFixEnabled = true
    /**
     * Previous selection seen by onSelectionChanged, used to tell whether only the end moved.
     */
    var lastSelectionStart = -1
    var lastSelectionEnd = -1
    /**
     * When both are at least zero and the real end equals the raw offset, getSelectionEnd reports
     * the fixed offset to the selection handle; -1 means unset.
     */
    var endHandleRawOffset = -1
    var endHandleFixedOffset = -1
    /**
     * Same pairing for the insertion handle, checked in getSelectionStart.
     */
    var insertionRawOffset = -1
    var insertionFixedOffset = -1
    val selectionState = SelectionState()
    /**
     * End offset set by a correction during a drag, or -1; while the end stays there, later MOVE
     * and UP events run with haptic feedback off.
     */
    var pinnedSelectionEnd = -1

    /** Caret geometry at the end of [line], or null for the last line or an out-of-range one. */
    fun getCaretInfo(layout: Layout, line: Int): CaretInfo? {
        val content: CharSequence = text ?: return null
        // Needs a following line, since only a line that wraps into another has an end worth
        // correcting.
        if (layout.lineCount >= 2 && line >= 0 && line < layout.lineCount - 1) {
            val lineEnd = layout.getLineEnd(line)
            // lineEnd > 0 keeps lastIndex from going negative.
            if (lineEnd > 0 && lineEnd <= content.length) {
                val rtl = layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT
                val edgeX = if (rtl) layout.getLineLeft(line) else layout.getLineRight(line)
                // Probes one pixel beyond the line edge, right for LTR and left for RTL, to get
                // the offset a touch past the visible text maps to.
                val offset = layout.getOffsetForHorizontal(line, if (rtl) edgeX - 1.0f else edgeX + 1.0f)
                val lastIndex = lineEnd - 1
                return CaretInfo(
                    lineEnd,
                    content[lastIndex],
                    offset,
                    layout.getPrimaryHorizontal(offset),
                    edgeX,
                    rtl,
                    layout.isRtlCharAt(lastIndex) == rtl,
                )
            }
        }
        return null
    }

    /** Converts a view x coordinate into the layout's content coordinate. */
    fun contentX(x: Float): Float =
        (x - totalPaddingLeft).coerceAtLeast(0.0f).coerceAtMost((width - totalPaddingRight - 1).toFloat()) + scrollX

    /** The line end when [x] lies past the midpoint between caret and line edge, else [offset]. */
    private fun wrapCorrectedOffset(offset: Int, caret: CaretInfo, x: Float): Int {
        // Corrects only when the framework returned exactly that probe offset, it lies before
        // lineEnd, and the last character runs in the paragraph direction.
        if (offset != caret.offset || caret.offset >= caret.lineEnd || !caret.sameDirection) return offset
        val ch = caret.charBefore
        // Lines that break after a whitespace or space character are left as they are.
        if (Character.isWhitespace(ch) || Character.isSpaceChar(ch)) return offset
        // Example: primaryX 100 and edgeX 120 give mid 110; in LTR x = 112 returns lineEnd and x =
        // 105 keeps offset, while RTL tests x <= mid.
        val mid = (caret.primaryX + caret.edgeX) / 2.0f
        val pastMid = if (caret.rtl) x <= mid else x >= mid
        return if (pastMid) caret.lineEnd else offset
    }

    override fun getOffsetForPosition(x: Float, y: Float): Int {
        val offset = super.getOffsetForPosition(x, y)
        // Negative offsets pass through unchanged.
        if (offset < 0) return offset
        val layout = this.layout ?: return offset
        val caret = getCaretInfo(layout, layout.getLineForOffset(offset)) ?: return offset
        // CaretInfo holds layout coordinates, so the view x is converted first.
        return wrapCorrectedOffset(offset, caret, contentX(x))
    }

    override fun getSelectionEnd(): Int {
        var selectionEnd = super.getSelectionEnd()
        if (caretFixEnabled) {
            val raw = endHandleRawOffset
            // The substitution applies only when SelectionHandleView's getCurrentCursorOffset is
            // the caller, so every other caller sees the real end.
            if (raw >= 0 && selectionEnd == raw && endHandleFixedOffset >= 0 &&
                isCalledFrom("getSelectionEnd", "android.widget.Editor\$SelectionHandleView")
            ) {
                selectionEnd = endHandleFixedOffset
            }
        }
        return selectionEnd
    }

    override fun getSelectionStart(): Int {
        var selectionStart = super.getSelectionStart()
        if (caretFixEnabled) {
            val raw = insertionRawOffset
            if (raw >= 0 && selectionStart == raw && insertionFixedOffset >= 0 &&
                isCalledFrom("getSelectionStart", "android.widget.Editor\$InsertionHandleView")
            ) {
                selectionStart = insertionFixedOffset
            }
        }
        return selectionStart
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListener?.invoke(selStart, selEnd)
        if (!caretFixEnabled) return
        val previousStart = lastSelectionStart
        val previousEnd = lastSelectionEnd
        val rawEnd = endHandleRawOffset
        lastSelectionStart = selStart
        lastSelectionEnd = selEnd
        // A new end that differs from the recorded raw offset makes the stored pair stale.
        if (selEnd != rawEnd) {
            endHandleRawOffset = -1
            endHandleFixedOffset = -1
        }
        // The end handle moved: snap it past the wrap when it sits on the wrapped line's start.
        if (selStart == previousStart && selEnd != previousEnd && selEnd > selStart) {
            val layout = this.layout
            if (layout != null) {
                val caret = getCaretInfo(layout, layout.getLineForOffset(selEnd))
                if (caret != null) {
                    // Uses the line edge as the x position, testing the snap as if the handle were
                    // at the edge.
                    val target = wrapCorrectedOffset(selEnd, caret, caret.edgeX)
                    if (target != selEnd) {
                        // Only changes made while the selection handle view is on the stack are
                        // corrected.
                        for (frame in Thread.currentThread().stackTrace) {
                            if (frame.className == "android.widget.Editor\$SelectionHandleView") {
                                // Haptics go off only when the previous end was the raw offset and
                                // feedback is on; that flag travels with the posted update.
                                val hapticWasOn = previousEnd == rawEnd && isHapticFeedbackEnabled
                                if (hapticWasOn) {
                                    isHapticFeedbackEnabled = false
                                }
                                // Posting runs the update after the current selection callback has
                                // returned.
                                post(DeferredHandleUpdate(hapticWasOn, this, selStart, selEnd, target))
                                break
                            }
                        }
                    }
                }
            }
        }
        // Any selection that is not a caret at insertionRawOffset clears the insertion pair.
        if (selStart != insertionRawOffset || selEnd != selStart) {
            insertionRawOffset = -1
            insertionFixedOffset = -1
        }
        // The insertion handle moved the caret: snap it past the wrap the same way.
        if (selStart == selEnd && selStart >= 0) {
            val layout = this.layout
            if (layout != null) {
                val caret = getCaretInfo(layout, layout.getLineForOffset(selStart))
                if (caret != null) {
                    val target = wrapCorrectedOffset(selStart, caret, caret.edgeX)
                    if (target != selStart) {
                        // Only InsertionHandleView.updateSelection posts a DeferredCursorUpdate;
                        // once the target differs from selStart, the method returns either way.
                        for (frame in Thread.currentThread().stackTrace) {
                            if (frame.className == "android.widget.Editor\$InsertionHandleView" &&
                                frame.methodName == "updateSelection"
                            ) {
                                post(DeferredCursorUpdate(this, selStart, target))
                                return
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (caretFixEnabled) {
            // Edits shift offsets, so every stored pair is cleared.
            endHandleRawOffset = -1
            endHandleFixedOffset = -1
            insertionRawOffset = -1
            insertionFixedOffset = -1
        }
    }

    /**
     * The default handling runs only when the handler is absent or does not return true.
     */
    override fun onTextContextMenuItem(id: Int): Boolean =
        textMenuHandler?.invoke(id) == true || super.onTextContextMenuItem(id)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Only MOVE and UP events are tracked; any other action resets the pin and draggingEnd
        // after super runs.
        val tracking = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP
        val startBefore = selectionStart
        val endBefore = selectionEnd
        if (tracking) {
            val pinned = pinnedSelectionEnd
            // While the end still sits at the pinned corrected offset, haptic feedback is off for
            // the framework's handling of this event.
            if (pinned >= 0 && endBefore == pinned && isHapticFeedbackEnabled) {
                isHapticFeedbackEnabled = false
                hapticSuppressed = true
            }
        }
        // The finally block restores haptics even if super throws.
        val handled = try {
            super.onTouchEvent(event)
        } finally {
            if (hapticSuppressed) {
                isHapticFeedbackEnabled = true
                hapticSuppressed = false
            }
        }
        val state = selectionState
        if (!tracking) {
            pinnedSelectionEnd = -1
            state.draggingEnd = false
            return handled
        }
        val newStart = selectionStart
        val newEnd = selectionEnd
        // During MOVE, an end change marks an end drag; a change to the start alone clears it.
        if (action == MotionEvent.ACTION_MOVE) {
            if (newEnd != endBefore) {
                state.draggingEnd = true
            } else if (newStart != startBefore) {
                state.draggingEnd = false
            }
        }
        val isUp = action == MotionEvent.ACTION_UP
        val layout = this.layout
        val editable = this.text
        var target = newEnd
        if (state.draggingEnd && newStart >= 0 && newEnd >= 0 && layout != null) {
            val endLine = layout.getLineForOffset(newEnd)
            // Converts the event y into content coordinates by removing top padding and adding
            // scroll.
            val touchLine = layout.getLineForVertical((event.y - totalPaddingTop + scrollY).toInt())
            val caret = getCaretInfo(layout, endLine)
            if (caret != null) {
                val x = contentX(event.x)
                if (endLine == touchLine || endLine == touchLine - 1) {
                    target = wrapCorrectedOffset(newEnd, caret, x)
                }
            }
        }
        if (target != newEnd && editable != null) {
            // A collapsed caret moves both ends to target; otherwise the start is kept. The pin
            // lasts through MOVE and is cleared on UP.
            Selection.setSelection(editable, if (newStart == newEnd) target else newStart, target)
            pinnedSelectionEnd = if (!isUp) target else -1
        } else if (newEnd != pinnedSelectionEnd || isUp) {
            pinnedSelectionEnd = -1
        }
        if (isUp) {
            state.draggingEnd = false
        }
        return handled
    }

    companion object {
        /**
         * True when the caller of this class's [methodName] is [callerClass]'s
         * `getCurrentCursorOffset`.
         */
        private fun isCalledFrom(methodName: String, callerClass: String): Boolean {
            val stackTrace = Thread.currentThread().stackTrace
            val index = stackTrace.indexOfFirst {
                it.methodName == methodName &&
                    it.className == "app.lorritec.keyboard.clipboard.ClipboardEditField"
            }
            // When no frame matches, index is -1 and getOrNull(0) returns the top frame; the index
            // >= 0 check keeps that frame from counting as the caller.
            val caller = stackTrace.getOrNull(index + 1)
            return index >= 0 && caller != null && caller.className == callerClass &&
                caller.methodName == "getCurrentCursorOffset"
        }
    }
}
