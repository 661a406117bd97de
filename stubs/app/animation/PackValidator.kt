// Stand-in for Jetpack Compose animation's EnterExitTransitionKt (androidx.compose.animation) under its renamed
// compiled-form name app.animation.PackValidator: defaultOffsetSpec is the spring that slide offsets run on.
package app.animation

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

object PackValidator {
    @JvmField
    val defaultOffsetSpec: SpringSpec<IntOffset> = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset(1, 1))
}
