// Stand-in for Jetpack Compose foundation's SelectionContainer (androidx.compose.foundation.text.selection) under the
// renamed compiled-form name layoututil.ContentContainers: Container hands on to J.J_2.b (the content runs as it is).
package layoututil

object ContentContainers {
    @JvmStatic
    fun Container(modifier: androidx.compose.ui.e_2?, content: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
        J.J_2.b(modifier, content, composer, changed)
}
