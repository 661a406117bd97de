// Stand-in for the Jetpack Compose functions that the compiled form merged into the shortened classes A.g_2 and
// A.r_2 (Modifier.border, Modifier.verticalScroll, rememberScrollState), written in Kotlin for their value-class
// arguments (Dp, Color); the Java members of those classes hand on to these.
@file:JvmName("ComposeMembers")

package A

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** modifier.border(width.dp, color, shape), the colour packed into a long */
fun border(modifier: androidx.compose.ui.e_2, width: Float, color: Long, shape: Shape): Modifier =
    (modifier as Modifier).border(Dp(width), Color(color.toULong()), shape)

/** modifier.verticalScroll(state) */
fun verticalScroll(modifier: androidx.compose.ui.e_2, state: ScrollState): androidx.compose.ui.e_2 =
    (modifier as Modifier).verticalScroll(state)

/** rememberScrollState() */
fun rememberScrollState(): ScrollState = rememberScrollState(0)
