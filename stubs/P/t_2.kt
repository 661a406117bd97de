// Stand-in for Jetpack Compose's CompositionLocalKt (androidx.compose.runtime.CompositionLocalProvider) under its
// shortened compiled-form name P.t_2: a(value, content, composer, changed) provides value to content.
package P

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue

object t_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(value: ProvidedValue<*>, content: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
        CompositionLocalProvider(value) { (content as Function2<Any?, Any?, Any?>).invoke(composer, 0) }
}
