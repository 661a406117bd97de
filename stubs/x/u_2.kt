// Stand-in for Jetpack Compose's CubicBezierEasing (androidx.compose.animation.core.CubicBezierEasing) under its
// shortened compiled-form name x.u_2: the curve through (a, b) and (c, 1).
package x

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

class u_2(a: Float, b: Float, c: Float) : Easing by CubicBezierEasing(a, b, c, 1f)
