package app.lorritec.keyboard.customization

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.ThemeProvider

/**
 * One key drawn large, as the key editor shows it: the key's own label in the middle and, in each
 * of the eight swipe directions, what a short swipe that way sends (a user mapping first, else the
 * key's own value in that slot), in the colours of the current keyboard theme.
 */
class KeyMagnifierView(context: Context) : View(context) {

    private var label: String? = null
    private val subLabels = arrayOfNulls<String>(SwipeDirection.entries.size)
    /** How wide the key is against a normal key, so a wide key's labels keep a normal key's size. */
    private var widthRatio = 1f

    private val scheme = schemeOf(context)
    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = scheme.keyDefault.toArgb() }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = scheme.keyLabel.toArgb(); textAlign = Paint.Align.CENTER
    }
    private val subLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = scheme.keySubLabel.toArgb(); textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    /** Shows [key]; [referenceWidth] is a normal key's width in the units of key.width. */
    fun setKey(key: KeyboardData.Key, mappings: Map<*, *>?, referenceWidth: Float) {
        label = key.keys[0]?.string
        widthRatio = if (referenceWidth > 0f && key.width > 0f) key.width / referenceWidth else 1f
        for (d in SwipeDirection.entries) subLabels[d.ordinal] = subLabelOf(d, key.keys[d.subLabelIndex], mappings)
        invalidate()
    }

    /** Shows the key named [keyCode] when no layout key is at hand, with only the [mappings] around it. */
    fun setKeyCode(keyCode: String?, mappings: Map<*, *>?) {
        label = keyCode?.let { KeyValue.getKeyByName(it).string }
        widthRatio = 1f
        for (d in SwipeDirection.entries) subLabels[d.ordinal] = subLabelOf(d, null, mappings)
        invalidate()
    }

    private fun subLabelOf(d: SwipeDirection, own: KeyValue?, mappings: Map<*, *>?): String? {
        val m = mappings?.get(d) as? ShortSwipeMapping ?: return own?.string
        return if (m.isRemoval) null else m.displayText
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width.toFloat(); val h = height.toFloat()
        if (w <= 0f || h <= 0f) return
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, h * 0.08f, h * 0.08f, keyPaint)
        val unit = minOf(h, w / widthRatio)
        labelPaint.textSize = unit * 0.4f
        subLabelPaint.textSize = unit * 0.16f
        label?.let { canvas.drawText(it, w / 2, h / 2 - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint) }
        for (d in SwipeDirection.entries) {
            val s = subLabels[d.ordinal] ?: continue
            // Clockwise from north, 45 degrees a step, on a ring inside the key's edge
            val a = Math.toRadians(d.ordinal * 45.0)
            val x = w / 2 + (Math.sin(a) * w * 0.36).toFloat()
            val y = h / 2 - (Math.cos(a) * h * 0.36).toFloat()
            canvas.drawText(s, x, y - (subLabelPaint.descent() + subLabelPaint.ascent()) / 2, subLabelPaint)
        }
    }

    companion object {
        private fun schemeOf(context: Context): KeyboardColorScheme {
            val themes = ThemeProvider.getInstance(context)
            return themes.getColorScheme(Config.globalConfigOrNull()?.themeName ?: "") ?: themes.baseAppearance("").scheme
        }

        /** The colour of labels drawn over the magnified key: the theme's key label colour. */
        @JvmStatic
        fun overlayLabelColor(context: Context): Int = schemeOf(context).keyLabel.toArgb()

        /** The remembered overlay label colour of the key editor, as a Color. */
        @JvmStatic
        fun contextLambda(context: Context): Any = Color(overlayLabelColor(context))
    }
}
