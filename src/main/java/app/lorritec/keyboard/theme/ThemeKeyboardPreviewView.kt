package app.lorritec.keyboard.theme

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.R

/** The theme editor's preview: a hint line over a keyboard drawn with the scheme and theme being edited. */
class ThemeKeyboardPreviewView(context: Context) : LinearLayout(context) {
    private val hint = TextView(context)

    /** Made on the first bind once the keyboard's config exists, which the keyboard view reads. */
    private var keys: Keyboard2View? = null

    init {
        orientation = VERTICAL
        addView(hint)
    }

    /** Shows [scheme] (with [spec] applied when there is one) on the first configured layout. */
    fun bind(scheme: KeyboardColorScheme, hintText: String, spec: ThemeSpec?) {
        hint.text = hintText
        setBackgroundColor(scheme.keyboardBackground.toArgb())
        val config = Config.globalConfigOrNull() ?: return
        val view = keys ?: Keyboard2View(context).also { keys = it; addView(it) }
        view.setKeyboard(ThemeEditorPreview.INSTANCE.previewLayout(config.layouts, object : Function0<KeyboardData> {
            override fun invoke(): KeyboardData = KeyboardData.load(resources, R.raw.latn_qwerty_us)
        }))
        view.applyScheme(scheme, ThemeEditorPreview.INSTANCE.themeFor(context, scheme, spec))
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ThemeKeyboardPreviewView = ThemeKeyboardPreviewView(context)
    }
}
