// Stand-in for Jetpack Compose's AnimatedVisibilityKt (androidx.compose.animation.AnimatedVisibility in a column)
// under its shortened compiled-form name androidx.compose.animation.a_2: the content, which takes the visibility
// scope, the composer and the changed flags, shows while visible.
package androidx.compose.animation

import androidx.compose.runtime.ComposerImpl

object a_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun b(scope: Any?, visible: Boolean, modifier: androidx.compose.ui.e_2?, enter: EnterTransition?,
          exit: ExitTransition?, label: String?, content: Function3<*, *, *, *>, composer: androidx.compose.runtime.Composer,
          changed: Int, defaults: Int) =
        AnimatedVisibility(visible) { (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, ComposerImpl.current(), 0) }
}
