// Stand-in for Jetpack Compose's SpacerKt.Spacer (androidx.compose.foundation.layout.Spacer) under its renamed
// compiled-form name spacer.Spacers.
package spacer

object Spacers {
    @JvmStatic
    fun spacer(composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) =
        androidx.compose.foundation.layout.Spacer(modifier)
}
