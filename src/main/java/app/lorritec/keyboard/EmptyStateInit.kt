package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Starts a remembered state empty: kind 8 holds the empty text (the theme XML not yet exported). */
class EmptyStateInit(private val kind: Int) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
