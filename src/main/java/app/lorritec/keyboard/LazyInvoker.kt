package app.lorritec.keyboard

import android.view.inputmethod.InputConnection
import kotlin.jvm.internal.Ref

/**
 * Deferred action selected by [kind]: `0` forwards to the clipboard history view; any other
 * value commits [second] through the key action handler and stores whether it was handled.
 */
class LazyInvoker(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * Kind 0 returns the clipboard view's result. Other kinds return Unit and report the outcome
     * through the BooleanRef in first.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> ClipboardHistoryView.handleItemAction(
                first as ClipboardAdapter,
                second as ClipboardItem,
                third as ClipboardStore,
                fourth as ClipboardHistoryView
            )
            else -> {
                val text = second as String
                // Only a lone "@" goes through the at-joiner
                // separator.
                val containsAt = text == "@"
                val inputConnection = fourth as InputConnection
                var handled: Boolean? = null
                val handler = third as KeyActionHandler
                if (containsAt) {
                    val committer = handler.committer
                    if (committer != null) {
                        // Composition is finished before the separator is committed.
                        handler.host.finishComposing()
                        handled = committer.commitSeparator(inputConnection, Separators.Kind.LITERAL_JOINER_AT)
                    }
                } else if (text == " ") {
                    val committer = handler.committer
                    if (committer != null) {
                        handler.host.finishComposing()
                        handled = committer.commitSeparator(inputConnection, Separators.Kind.SPACE)
                    }
                } else {
                    val committer = handler.committer
                    if (committer != null) {
                        handler.host.finishComposing()
                        handled = committer.commitText(inputConnection, text)
                    }
                }
                // No committer counts as handled.
                (first as Ref.BooleanRef).element = handled ?: true
                Unit
            }
        }
}
