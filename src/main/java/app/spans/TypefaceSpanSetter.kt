/*
 * Sets a TypefaceSpan over start until end of the spannable. The typeface is resolved from the
 * style's font family, weight, style and synthesis through the host loader's font resolver, with
 * defaults for unset fields.
 */
package app.spans

import android.graphics.Typeface
import android.text.Spannable
import app.font.FontResult
import app.font.FontWeight
import app.font.cache.FontRequestNode
import app.text.SpanStyle
import app.text.spans.TypefaceSpan

class TypefaceSpanSetter(
    private val spannable: Spannable,
    private val fontOwner: FontManagerHost,
) : (SpanStyle, Int, Int) -> Unit {

    override fun invoke(style: SpanStyle, start: Int, end: Int) {
        val fontFamily = style.fontFamily
        val fontWeight = style.fontWeight ?: FontWeight.Normal
        val fontStyle = style.fontStyle?.value ?: 0
        val fontSynthesis = if (style.fontSynthesis == null) { 1 }
        else { style.fontSynthesis.value }

        val loader = fontOwner.loader
        val resolvedResource =
            loader.fontResolver.resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
        val typeface = when (resolvedResource) {
            !is FontResult.LoadedFontResult -> {
                // Track the pending result so the loader can tell when it changes.
                val requestTypeface = FontRequestNode(resolvedResource, loader.fontRequests)
                // The new node takes the old head as its link and becomes the head, so pending
                // requests form a chain.
                loader.fontRequests = requestTypeface
                requestTypeface.value as Typeface
            }

            else -> resolvedResource.value as Typeface
        }

        val span = TypefaceSpan(typeface)

        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge falls outside the span.
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
