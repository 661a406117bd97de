package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The gesture lab's level picker and the level chosen in it. */
class GestureLevelPicker(@JvmField val viewModel: ViewModel = ViewModel()) {
    /** The picker's state: the chosen level, none at first. */
    class ViewModel {
        @JvmField val selectedLevel: MutableState<GestureLevel?> = mutableStateOf(null)
    }
}
