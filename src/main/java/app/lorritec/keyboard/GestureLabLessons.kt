package app.lorritec.keyboard

import android.content.Context
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

// GestureLabPanel and GestureLabEffect name the lab's hole, its result and its stroke tally as a lesson, a session,
// a prompt and a feedback; these point at the classes that hold them.

typealias GestureLesson = GestureLabHole
typealias GestureLabSession = GestureLabHole
typealias GestureLabPrompt = HoleOutcome
typealias GestureLabFeedback = StrokeCounts

/** The course the hole is part of: every hole of the lab, in order. */
val GestureLabHole.course: List<GestureLabHole> get() = GestureLabHoles.holes

/** The course's lessons, one a line, the current one marked; a tap selects one. */
@Composable
fun LessonPicker(lesson: GestureLesson, course: List<GestureLesson>, onSelect: LessonSelectHandler) {
    Column {
        for (item in course) {
            val mark = if (item.number == lesson.number) "• " else ""
            Text(mark + item.label, modifier = Modifier.clickable { onSelect(item) })
        }
    }
}

/**
 * Selects a lesson: it becomes the current one, and the lab goes to its hole as a hole chosen in the list does
 * (advanceHole: choosing the current hole again restarts it, the scroll goes back to the top).
 */
class LessonSelectHandler(
    private val lessonState: MutableState<GestureLesson>,
    private val scrollState: ScrollState,
    private val scope: n4.f_2,
    private val stepState: MutableIntState,
    private val attemptState: MutableIntState,
    private val dismissOnBack: Boolean,
    private val context: Context,
) : (GestureLesson) -> Unit {
    override fun invoke(lesson: GestureLesson) {
        lessonState.value = lesson
        advanceHole(scrollState, scope, stepState as P.a0_2, attemptState as P.a0_2, dismissOnBack, context,
            lesson.number, true)
    }
}

/** checkAnswer for the lab's session states, as GestureLabEffect holds them (the composer's states serve every name). */
@Suppress("UNCHECKED_CAST")
fun checkAnswer(
    gestureLab: GestureLabSession,
    stats: GestureLabProgressStore,
    view: View,
    useItt: MutableState<GestureLabPrompt?>,
    feedback: MutableState<GestureLabFeedback>,
    typedText: MutableState<String>,
    answered: MutableState<Boolean>,
    labState: MutableState<*>,
    labMetric: P.a0_2,
    predicted: String,
) = checkAnswer(gestureLab, GestureLabProgress(stats.context), view, useItt as P.c0_2<HoleResult?>,
    feedback as P.c0_2<StrokeTally>, typedText as P.c0_2<String>, answered as P.c0_2<Boolean>,
    labState as P.c0_2<Int>, labMetric, predicted)
