// Stand-in for Jetpack Compose's FontWeight (androidx.compose.ui.text.font.FontWeight) under the renamed compiled-form
// name font.FontFamily (the compiled form hands it to Text as its fontWeight): DEFAULT is FontWeight.SemiBold, the
// weight a small section label is drawn in.
package font

class FontFamily(weight: Int) : androidx.compose.ui.text.font.FontWeight(weight) {
    companion object {
        @JvmField
        val DEFAULT = FontFamily(600)
    }
}
