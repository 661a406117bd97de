package app.lorritec.keyboard

import androidx.compose.runtime.MutableState

/** The key editor's clear button (KeyEditorContent's onClick): sets [state] back to null. */
class ClearStateAction(private val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        state.value = null
    }
}
