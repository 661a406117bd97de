/*
 * Handles the tap that adds a typed tag. It normalizes the field text and shows an error for empty
 * or duplicate input. Otherwise it appends the tag, clears the field, saves the list under
 * entry.name, runs action and rebuilds the chip views from the same words list.
 */
package app.lorritec.keyboard

import voice.ActionInvoker
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import decode.DispatchingFunction
import java.util.ArrayList
import java.util.Locale

class AddWordClickListener2(
    private val inputField: EditText,
    private val messageView: TextView,
    private val context: Context,
    private val words: ArrayList<String>,
    private val clipboardService: ClipboardHistoryService,
    private val keyboardTab: KeyboardTab,
    private val entry: FileMetaEntry,
    private val action: ActionInvoker,
    private val chipFlow: ChipViews.FlowLayout,
    private val countView: TextView,
    private val dispatcher: DispatchingFunction,
    private val minLength: Int,
    private val maxLength: Int,
    private val limit: Int,
    private val chipFlow2: ChipViews.FlowLayout,
    private val statusView: TextView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Trimming and lowercasing with Locale.ROOT make the duplicate check ignore case and outer
        // spaces, so "  Work " becomes "work" and matches an existing "work"; whitespace-only
        // input ends up empty.
        val text = (
            inputField.getText().toString()
        ).trim().toString().lowercase(Locale.ROOT)
        if (text.isEmpty()) {
            messageView.setText(context.getString(R.string.tags_empty))
            messageView.setVisibility(View.VISIBLE)
        } else if (words.contains(text)) {
            messageView.setText(context.getString(R.string.tag_duplicate))
            messageView.setVisibility(View.VISIBLE)
        } else {
            messageView.setVisibility(View.GONE)
            words.add(text)
            inputField.getText().clear()
            // Saving comes after words.add, so the stored tags include the new one. words is the
            // caller's own list, so the caller sees the added tag as well.
            ChipViews.saveTags(clipboardService, keyboardTab, entry.name, words)
            action.invoke()
            ChipViews.refreshChips(
                messageView, keyboardTab, clipboardService, words,
                chipFlow, countView, context, dispatcher, minLength, maxLength,
                limit, chipFlow2, statusView, entry, action
            )
        }
    }
}
