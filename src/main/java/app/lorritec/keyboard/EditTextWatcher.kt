/*
 * Reacts after each edit in the clipboard pane's editor. It stores the current text on the view
 * first, then branches. While a shortcut is being edited, it parses the text, shows a preview and
 * queues a clash check. Otherwise it hides any shown error and enables save for non-blank text.
 */
package app.lorritec.keyboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import shortcut.ShortcutCodec

internal class EditTextWatcher(
    private val view: ClipboardHistoryView,
    private val errorLabel: TextView,
    private val saveButton: View,
    private val forceEnabled: Boolean,
    private val shortcutLabel: TextView,
    private val shortcutView: View,
    private val originalShortcut: String,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val input = s?.toString()
        view.editingInProgressText = input
        if (view.editingShortcut) {
            // A stale error is dropped before the new text is judged.
            view.shortcutErrorRes = null
            val feedback =
                ShortcutCodec.parse(view.editingInProgressText.orEmpty())
            view.clipboardAdapter.applyShortcutPreview(
                shortcutLabel,
                view,
                shortcutView,
                originalShortcut,
                feedback,
            )
            // Checks the stored shortcuts for a clash after a short debounce.
            view.queueShortcutClashCheck(feedback.shortcut)
            // Shortcut editing never touches the save button here.
            return
        }
        if (view.editingErrorRes != null) {
            view.editingErrorRes = null
            errorLabel.visibility = View.GONE
        }
        view.setSaveEnabled(
            saveButton,
            forceEnabled || (s != null && !s.isBlank()),
        )
    }
}
