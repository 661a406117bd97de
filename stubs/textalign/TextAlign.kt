// Stand-in for a Jetpack Compose text style constant under the renamed compiled-form name textalign.TextAlign:
// linkAlign is passed where Text takes its textDecoration, and a link's text is drawn underlined, so it is
// TextDecoration.Underline (androidx.compose.ui.text.style.TextDecoration).
package textalign

object TextAlign {
    @JvmField
    val linkAlign = androidx.compose.ui.text.style.TextDecoration.Underline
}
