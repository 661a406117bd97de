/*
 * Creates a TextView label for a slot, styled with the shared special font, a scaled sp text size,
 * and the given colour and text.
 */
package popover.subkeyassign

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import app.lorritec.keyboard.AppFonts
import app.lorritec.keyboard.KeySizing

internal class SlotLabelViewFactory(

    private val textSize: Float,

    private val textColor: Int,

    private val text: String,

) : (Context) -> TextView {

    override fun invoke(context: Context): TextView {

        val view: TextView = TextView(context)

        // The special font is loaded from assets once and cached for later views.
        if (AppFonts.specialFont == null) {

            AppFonts.specialFont = Typeface.createFromAsset(context.getAssets(), "special_font.ttf")

        }

        // The non-null assertion relies on the font having been assigned just above or by an
        // earlier call.
        view.setTypeface(AppFonts.specialFont!!)

        // The size goes through KeySizing.scaledTextSize together with the text, so the final sp
        // size can differ from textSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeySizing.scaledTextSize(textSize, true, text))

        view.setTextColor(textColor)

        view.setText(text)

        return view

    }

}
