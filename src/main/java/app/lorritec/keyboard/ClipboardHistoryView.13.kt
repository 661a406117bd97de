package app.lorritec.keyboard

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.clipboard.ReorderPolicy.MoveAction
import kotlin.math.roundToInt

class ClipboardHistoryView(
) : ViewBase(),
    ClipboardHistoryService.ClipboardStoreListener {

    companion object Companion {
        /**
         * Converts the glob [regex] to a regular expression: `*` becomes `.*`
         * (unless it already follows a `.`), `?` becomes `.`, and backslash
         * escapes are passed through unchanged. To match a literal `.` the user
         * must escape it as `\.` in the glob input.
         */
        internal fun globToRegex(regex: String): String {
            // Example: "a*b?" becomes "a.*b.", ".*" stays ".*", and "\*" stays "\*". The extra
            // capacity leaves room for the characters added when `*` grows to `.*`.
            val sb = StringBuilder(regex.length + 8)
            var i = 0
            while (i < regex.length) {
                val c = regex[i]
                when (c) {
                    '\\' -> {
                        // An escaped pair is copied as is and both characters are skipped, so an
                        // escaped `*` or `?` is never converted.
                        if (i + 1 < regex.length) {
                            sb.append(c)
                            sb.append(regex[i + 1])
                            i += 2
                            continue
                        }
                        // A backslash at the very end has nothing to escape and is kept alone.
                        sb.append(c)
                    }

                    '*' -> sb.append(if (i == 0 || regex[i - 1] != '.') ".*" else "*")
                    '?' -> sb.append('.')
                    else -> sb.append(c)
                }
                i++
            }
            return sb.toString()
        }

        /** Keeps parent list gestures from competing with vertical nested scrolling. */
        object ScrollableTouchListener : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Only claims the gesture when the view can still scroll one way or the
                        // other, so parents keep gestures on views that cannot scroll.
                        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                            view.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view still scrolls itself.
                return false
            }
        }

    }

    /** Labels the long-click action of a view with the string resource [labelRes]. */
    internal inner class LongClickAccessibilityDelegate(
        val labelRes: Int,
    ) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo,
        ) {
            // Super runs first to keep the default actions, and the labelled long-click action is
            // added to them.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    context.getString(labelRes),
                ),
            )
        }
    }

    internal inner class RowAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            rowAccessibilityActions(host).forEach { (id, textRes) ->
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(id, context.getString(textRes)),
                )
            }
            // Edit is offered only when the tag holds an entry and canEditShortcut accepts it.
            if ((host.getTag(R.id.clipboard_row_edit_shortcut) as? ClipboardEntry)?.let(::canEditShortcut) ==
                true
            ) {
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(
                        R.id.clipboard_row_edit_shortcut,
                        context.getString(R.string.clipboard_menu_edit),
                    ),
                )
            }
        }

        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?,
        ): Boolean {
            // Each action reads the entry from its own tag, and an action whose tag is missing
            // falls through to the default handling.
            val entry = host.getTag(R.id.clipboard_row_pin) as? ClipboardEntry
            if (action == R.id.clipboard_row_pin && entry != null) return deferDelete(entry)
            if (action == R.id.clipboard_row_copy && entry != null) return pinHistoryRow(entry)
            val editEntry = host.getTag(R.id.clipboard_row_edit_shortcut) as? ClipboardEntry
            if (action == R.id.clipboard_row_edit_shortcut && editEntry != null) {
                return editShortcutFromRow(editEntry)
            }
            // Only up, down and top map to a move, and any other action gives null.
            val moveAction =
                when (action) {
                    R.id.clipboard_row_move_up -> MoveAction.UP
                    R.id.clipboard_row_move_down -> MoveAction.DOWN
                    R.id.clipboard_row_move_top -> MoveAction.TOP
                    else -> null
                }
            val moveSource = host.getTag(R.id.clipboard_row_edit) as? ClipboardEntry
            if (moveAction != null && moveSource != null) {
                return performMoveAction(moveSource, moveAction)
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * Holds one drag. currentTop and targetIndex change as the row moves, and the other fields
     * stay fixed from the start of the drag.
     */
    internal class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val fromIndex: Int,
        val startRawY: Float,
        val startTop: Int,
        var currentTop: Float,
        var targetIndex: Int,
    )

    /** Row with a monospace label, capped at half the row's width, beside the row's content. */
    internal class HistoryRowLayout(
        context: Context,
        content: TextView,
    ) : LinearLayout(context) {
        val pin: TextView = TextView(context).apply {
            typeface = Typeface.MONOSPACE
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        init {
            // Converts dp to pixels. At density 2.0 this gives 12px across and 4px down.
            val horizontalPadding = (6f * resources.displayMetrics.density).roundToInt()
            val verticalPadding = (2f * resources.displayMetrics.density).roundToInt()
            orientation = HORIZONTAL
            pin.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            addView(
                pin,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = horizontalPadding
                },
            )
            // Zero width with weight 1 gives the content whatever width the label leaves.
            addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Example: a 720px width spec caps the label at 360px. It is set only when it changes,
            // because setting it requests layout again.
            val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) / 2
            if (pin.maxWidth != maxWidth) pin.maxWidth = maxWidth
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
