// Stand-in for Jetpack Compose's Animatable.animateTo (androidx.compose.animation.core) as the compiled form calls it
// under the shortened name x.f0_2: c(animatable, target, spec) animates the value to target with spec (the stand-in's
// Animatable moves there at once).
package x

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec

object f0_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun c(animatable: Animatable<Float, *>, target: Float, spec: AnimationSpec<Any?>) {
        animatable.animateTo(target, spec as AnimationSpec<Float>)
    }
}
