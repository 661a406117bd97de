package app.lorritec.keyboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What a [KeyboardPanel]'s list shows picked: the entry whose options are open, or null. */
class KeyboardPanelState {
    var selected by mutableStateOf<Any?>(null)
}
