// Stand-in for Jetpack Compose animation's EnterExitTransitionKt (androidx.compose.animation) under its renamed
// compiled-form name app.animation.PackValidator: defaultOffsetSpec is the spring that slide offsets run on, defaultSizeSpec
// the one sizes run on, defaultLayerSpec the one alpha, scale and the transform origin run on.
package app.animation

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

object PackValidator {
    /** The spring that sizes run on. */
    @JvmField
    val defaultSizeSpec: SpringSpec<Q0.l_2> = spring(stiffness = Spring.StiffnessMediumLow)

    /** The spring that alpha, scale and transform origin run on. */
    @JvmField
    val defaultLayerSpec: SpringSpec<Any?> = spring(stiffness = Spring.StiffnessMediumLow)

    @JvmField
    val defaultOffsetSpec: SpringSpec<IntOffset> = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset(1, 1))
}
