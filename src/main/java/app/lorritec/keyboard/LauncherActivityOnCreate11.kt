package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The launcher's onCreate pieces that shared lambdas call: the gesture-lab flag and the setup prompt's flag. */
object LauncherActivityOnCreate11 {
    /** The gesture-lab flag's first value: the launcher content shows first. */
    @JvmStatic
    fun createDismissedState(): MutableState<Boolean> = mutableStateOf(false)

    /** The gesture lab's back action: the launcher content shows again. */
    @JvmStatic
    fun clearFlag(state: MutableState<Boolean>): Any? {
        state.value = false
        return Unit
    }

    fun LauncherActivity.clearPromptFlag() {
        showPrompt.value = false
    }
}
