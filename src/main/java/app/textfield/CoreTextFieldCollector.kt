/*
 * Turns a Compose boolean state into a flow built by ComposeHelpers.createThunkState from a lambda
 * that reads booleanState.value. While the flow is being collected, each value drives FocusHelper:
 * true while focusState is focused calls update, and anything else calls clear.
 */
package app.textfield

import androidx.compose.runtime.State
import app.compose.text.ComposeHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Updates focus handling for every emitted flag value and always clears it when collection ends.
internal suspend fun CoreTextFieldCollector(
    focusState: FocusState,
    booleanState: State<Boolean>,
    textLayout: TextFieldLayout,
    textFieldState: TextFieldState,
    offsetMapping: OffsetMapping
) {
    try {
        val flow: Flow<Boolean> = ComposeHelpers.createThunkState { booleanState.value }
        val collector = FlowCollector<Boolean> {
            if (it && focusState.isFocused) {
                // The delegate and IME options are read on each emission, so every update uses the
                // field's values at that moment.
                val textDelegate = textFieldState.textDelegate
                val imeOptions = textFieldState.imeOptions
                FocusHelper.update(textLayout, focusState, textDelegate, offsetMapping, imeOptions)
            } else {
                FocusHelper.clear(focusState)
            }
        }
        // collect suspends until the flow ends or the coroutine is cancelled, and the finally
        // block runs in either case.
        flow.collect(collector)
    } finally {
        FocusHelper.clear(focusState)
    }
}
