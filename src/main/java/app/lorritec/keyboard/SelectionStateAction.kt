package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import popover.subkeyassign.ComposedCallbackAction

/**
 * The dictionary review's Confirm (SetFilterContent, [kind] 0): hands the words the user kept, the new custom words
 * ([customWords]) and the words switched off ([disabledWords]), to [apply] (ComposedCallbackAction kind 7, which applies
 * the plan), and closes the review (the page's selected item, as the review's Cancel does).
 */
class SelectionStateAction(
    private val apply: ComposedCallbackAction,
    private val customWords: MutableState<*>,
    private val disabledWords: MutableState<*>,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        apply.invoke(customWords.value, disabledWords.value)
        (apply.first as? SettingsActivity)?.uiState()?.selectedItem?.value = null
        return Unit
    }
}
