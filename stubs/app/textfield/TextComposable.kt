// Stand-in for Jetpack Compose foundation's BasicText in its AnnotatedString form
// (androidx.compose.foundation.text.BasicText(text: AnnotatedString, ...)) under the name app.textfield.TextComposable,
// as app.textfield.TextLayoutInvoker (its recomposition lambda) calls it: render shows the text as the stand-in's Text.
package app.textfield

import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow

object TextComposable {
    /** BasicText(text, modifier, style, onTextLayout, maxLines, softWrap, overflow, minLines, inlineContent); the
     *  stand-in's EmptyMap (K3.z_2) holds no inline content. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun render(
        text: E0.b_2,
        modifier: androidx.compose.ui.e_2,
        style: E0.B_2,
        onTextLayout: N.K5,
        maxLines: Int,
        softWrap: Boolean,
        overflow: Int,
        minLines: Int,
        inlineContent: K3.z_2,
        composer: P.i_2?,
        changed: Int,
    ) = Text(
        text as AnnotatedString,
        modifier as Modifier,
        overflow = TextOverflow(overflow),
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        style = style.toTextStyle(),
    )
}
