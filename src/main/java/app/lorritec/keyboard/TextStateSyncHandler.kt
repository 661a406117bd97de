/*
 * Every call stores the new keyboard value first and does nothing more while loadedConfig holds a
 * result. While i4.C_2.a is true, i4.C_2.b is sent to the dispatcher once, and syncing blocks
 * repeats. Otherwise, a pending sync ends when the dispatcher's b() differs from i4.C_2.b and
 * falls through to checkAnswer, or it waits until the incoming text matches textState. Without a
 * pending sync, the text goes straight to checkAnswer.
 */
package app.lorritec.keyboard

import android.view.View
import androidx.compose.runtime.MutableState
import java.text.Normalizer

/**
 * Stores each new text value and, while no result is loaded, either keeps [textState] in sync
 * with the pending value or hands the typed text on to [checkAnswer].
 */
class TextStateSyncHandler(private val keyboardState: P.c0_2<K0.C_2>, private val loadedConfig: P.c0_2<HoleResult?>, private val syncing: P.c0_2<Boolean>, private val dispatcher: P.b0_2<*>, private val textState: P.c0_2<String>, private val editorLauncher: GestureLabHole, private val controller: GestureLabProgress, private val anchorView: View, private val focusState: P.c0_2<StrokeTally>, private val selectionState: P.c0_2<Boolean>, private val cursorState: P.c0_2<Int>, private val scrollState: P.a0_2) : (K0.C_2) -> Unit {
    override fun invoke(instance: K0.C_2) {
        keyboardState.value = instance
        if (loadedConfig.value != null) return
        if (i4.C_2.a) {
            if (!syncing.value) {
                val startPracticeFlow = i4.C_2.b
                dispatcher.r(startPracticeFlow)
                syncing.value = true
            }
        } else {
            if (syncing.value) {
                val clearHeldBackspace = i4.C_2.b
                val storedAnswerMatches = dispatcher.b()
                if (clearHeldBackspace != storedAnswerMatches) {
                    syncing.value = false
                } else {
                    val snapToGoal = textState.value
                    val text = instance.a.e
                    // NFC lets composed and decomposed forms compare equal, for example é as one
                    // code point versus e plus a combining accent.
                    val normalizeAndCompare = Normalizer.Form.NFC
                    val normalizedLive = Normalizer.normalize(snapToGoal, normalizeAndCompare)
                    val normalizedExpected = Normalizer.normalize(text, normalizeAndCompare)
                    // If the texts still differ, this returns with syncing left on, so the next
                    // value is compared again.
                    if (normalizedLive != normalizedExpected) return
                    textState.value = instance.a.e
                    syncing.value = false
                    return
                }
            }
            val instance2 = instance.a.e
            checkAnswer(editorLauncher, controller, anchorView, loadedConfig, focusState, textState, selectionState, cursorState, scrollState, instance2)
        }
    }

}
