/*
 * Styles a TextView with a special font, a label sized through KeySizing and a given color. The
 * loaded typeface is cached in AppFonts so that later calls reuse it.
 */
package app.lorritec.keyboard

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

internal class SpecialFontTextStyler(
    private val text: String,
    private val textColor: Int,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        val context = view.context
        // The font asset is read only when AppFonts holds no typeface yet, and the result is
        // stored there.
        val baseTypeface = AppFonts.specialTypeface
            ?: Typeface.createFromAsset(context.assets, "special_font.ttf").also {
                AppFonts.specialTypeface = it
            }
        view.typeface = baseTypeface
        val queryKeyUp = KeySizing.commandDisplayCache
        val label = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeySizing.widthFor(15f, true, label))
        view.setTextColor(textColor)
        view.text = label
        // Screen readers skip this view.
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
