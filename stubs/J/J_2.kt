// Stand-in for Jetpack Compose foundation's SelectionContainer (androidx.compose.foundation.text.selection) under
// its shortened compiled-form name J.J_2: the content runs as it is (no text selection here).
package J

object J_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(modifier: androidx.compose.ui.e_2?, content: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, changed: Int) {
        (content as Function2<Any?, Any?, Any?>).invoke(composer, 0)
    }
}
