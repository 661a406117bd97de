package app.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

// The transitions used in place of the eased enter and exit ones when animations are reduced: none, the content
// shows and hides at once.

object G_2 {
    @JvmField
    val a: EnterTransition = EnterTransition.None
}

object I_2 {
    @JvmField
    val a: ExitTransition = ExitTransition.None
}
