// Stand-in for a compiled-form run (Spacer of a height, then stringResource) under the renamed name
// spacing.SpacedText: emits the spacer and gives the string.
package spacing

object SpacedText {
    @JvmStatic
    fun spacerThenString(
        modifier: androidx.compose.ui.Modifier, height: Float, composer: androidx.compose.runtime.Composer, id: Int,
        resourcesComposer: androidx.compose.runtime.Composer,
    ): String {
        spacer.Spacers.spacer(composer, androidx.compose.foundation.layout.SizeKt.height(modifier, height))
        return support.ComposeSupport.stringResource(resourcesComposer, id)
    }
}
