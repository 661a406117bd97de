/*
 * Returns the content lambda for an animated-visibility block: a full-width column holding a
 * lesson picker for one gesture-lab hole. The picker shows the lesson held in lessonState, drawn
 * from the hole's course. Its selection handler receives the lesson, scroll, step and attempt
 * states, plus the scope, the back-dismiss flag and the context.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lesson picker for the current gesture-lab hole, followed by a 16dp gap.
 */
private fun gesturePointerFn(
    hole: GestureLabHole,
    lessonState: MutableState<GestureLesson>,
    scrollState: ScrollState,
    scope: n4.f_2,
    stepState: MutableIntState,
    attemptState: MutableIntState,
    dismissOnBack: Boolean,
    context: Context,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        // lessonState.value is read during composition, so setting a new lesson recomposes this
        // picker with that lesson shown as current.
        LessonPicker(
            lessonState.value,
            hole.course,
            LessonSelectHandler(lessonState, scrollState, scope, stepState, attemptState, dismissOnBack, context),
        )
        // The spacer sits inside the full-width column, so it moves with the animated block and
        // leaves 16dp below the picker.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
