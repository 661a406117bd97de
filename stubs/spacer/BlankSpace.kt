// Stand-in for Jetpack Compose's SpacerKt.Spacer (androidx.compose.foundation.layout.Spacer) under the renamed
// compiled-form name spacer.BlankSpace: Box(composer, modifier) emits the spacer, as spacer.Spacers.spacer does.
package spacer

object BlankSpace {
    @JvmStatic
    fun Box(composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.e_2) =
        androidx.compose.foundation.layout.Spacer(modifier as androidx.compose.ui.Modifier)
}
