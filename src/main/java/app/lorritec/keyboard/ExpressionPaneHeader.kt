/*
 * Builds and themes a header holding three mode tabs, a selection indicator, a search field and
 * two icon buttons. onFinishInflate looks up the child views and records each tab with its full
 * label and a short glyph. It also draws the vector icons and applies a first theme from theme
 * attributes. applyTheme can run again later to rebuild the indicator, search icon and tab
 * backgrounds from new colours. onMeasure switches between a stacked layout and one compact row by
 * available height, and does nothing until onFinishInflate has set the strip fields.
 */
package app.lorritec.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.res.use
import app.lorritec.keyboard.ShapeDrawables.createCircle
import app.lorritec.keyboard.ShapeDrawables.createIcon
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/** Header of the expression pane with the mode tabs and the search controls. */
internal class ExpressionPaneHeader(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {

    private lateinit var modeStrip: LinearLayout
    private lateinit var searchControls: LinearLayout
    private var indicatorView: View? = null
    private var searchField: EditText? = null
    /**
     * Each entry is (tab, full label as inflated, short glyph); onMeasure shows one text or the
     * other.
     */
    private var expressionButtons: List<Triple<Button, CharSequence, String>> = emptyList()
    /**
     * Last compact state applied by onMeasure; null until the first measure, so that measure
     * always applies a layout.
     */
    private var vertical: Boolean? = null
    /**
     * Surface colour remembered from the first call, because applyTheme clears the background and
     * cannot read it again.
     */
    private var cachedColor: Int? = null

    fun applyTheme(
        surfaceColor: Int,
        contentColor: Int,
        selectedColor: Int?,
    ) {
        // Surface comes from the current ColorDrawable background, then the cached value, then the
        // theme attribute, with surfaceColor used only if the attribute is missing.
        val surface = (background as? ColorDrawable)?.color ?: cachedColor
            ?: context.obtainStyledAttributes(intArrayOf(R.attr.colorSurfaceVariant))
                .use { it.getColor(0, surfaceColor) }
        cachedColor = surface
        background = null

        val selected = selectedColor
            ?: context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                .use { it.getColor(0, surface) }
        indicatorView?.let { indicator ->
            indicator.background = GradientDrawable().apply {
                val selectedOpaque = selected or 0xff000000.toInt()
                // Blend amount is the surface alpha: a fully transparent surface gives amount 0
                // and leaves the selected colour, while an opaque surface gives amount 1 and
                // yields the surface channels. For example, with alpha 0 the difference is 0,
                // under 18, so the fill becomes the selected colour blended 12% toward
                // surfaceColor.
                val indicatorColor = selectedOpaque.blend(surface, Color.alpha(surface) / 255f)
                // Fall back to a tint of the surface colour when the indicator is barely visible
                setColor(
                    if ((indicatorColor.red - selectedOpaque.red).absoluteValue +
                        (indicatorColor.green - selectedOpaque.green).absoluteValue +
                        (indicatorColor.blue - selectedOpaque.blue).absoluteValue < 18
                    ) selectedOpaque.blend(surfaceColor, .12f) else indicatorColor,
                )
                // Stroke is 1.5 dp truncated and at least 1 px, drawn in surfaceColor's RGB with a
                // fixed partial alpha.
                setStroke(
                    maxOf(1, (resources.displayMetrics.density * 1.5f).toInt()),
                    (surfaceColor and 0x00ffffff) or 0x48000000,
                )
                cornerRadius = dpToPx(18).toFloat()
            }
        }
        searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            createIcon(
                context,
                20,
                Path().apply {
                    addCircle(10.5f, 10.5f, 5.75f, Path.Direction.CW)
                    moveTo(14.75f, 14.75f); lineTo(19.5f, 19.5f)
                },
            ).also { it.setTint(contentColor) },
            null,
            null,
            null,
        )
        // Background states are tried in the order added, so the combined selected-and-pressed
        // state must come before the single-state entries; the empty set matches everything else.
        expressionButtons.forEach { (button) ->
            button.background = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed),
                    createCircle(surfaceColor, dpToPx(2), dpToPx(32), Int.MAX_VALUE, 56),
                )
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    createCircle(surfaceColor, dpToPx(2), dpToPx(32), Int.MAX_VALUE, 36),
                )
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    createCircle(surfaceColor, dpToPx(2), dpToPx(32), Int.MAX_VALUE, 26),
                )
                addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
                setEnterFadeDuration(90)
                setExitFadeDuration(90)
            }
            // Shows the new background for the current state at once, without the 90 ms fade.
            button.jumpDrawablesToCurrentState()
        }
    }

    /**
     * Linear per-channel mix toward other, ignoring both alphas and returning an opaque colour:
     * channels 200 and 100 at amount 0.25 give 200*0.75 + 100*0.25 = 175.
     */
    private fun Int.blend(other: Int, amount: Float): Int {
        fun Int.channel(shift: Int) = (this shr shift and 0xff) *
            (1f - amount) + (other shr shift and 0xff) * amount
        return 0xff000000.toInt() or (channel(16).toInt() shl 16) or
            (channel(8).toInt() shl 8) or channel(0).toInt()
    }

    private fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    override fun onFinishInflate() {
        super.onFinishInflate()
        modeStrip = findViewById(R.id.mode_strip)
        searchControls = findViewById(R.id.search_controls)
        indicatorView = findViewById(R.id.mode_indicator)
        searchField = findViewById(R.id.expression_search)
        val emotion = findViewById<Button>(R.id.tab_emotion)
        val kaomoji = findViewById<Button>(R.id.tab_kaomoji)
        val symbol = findViewById<Button>(R.id.tab_symbol)
        emotion.isSelected = true
        // The prefix becomes part of the stored label, so the stacked layout shows it too.
        symbol.text = "★= ${symbol.text}"
        expressionButtons = listOf(
            Triple(emotion, emotion.text, "😊"),
            Triple(kaomoji, kaomoji.text, "^_^"),
            Triple(symbol, symbol.text, "★="),
        )
        expressionButtons.forEach { (button, text) ->
            val label = text.toString()
            // Drops everything up to the first space, so "★= Symbols" reads as "Symbols"; a label
            // with no space is kept whole.
            button.contentDescription = label.substringAfter(' ', label)
        }
        findViewById<ImageButton>(R.id.search_clear)?.setImageDrawable(
            createIcon(
                context,
                20,
                Path().apply {
                    moveTo(7f, 7f); lineTo(17f, 17f)
                    moveTo(17f, 7f); lineTo(7f, 17f)
                },
            ),
        )
        findViewById<ImageButton>(R.id.expression_mode_icon)?.setImageDrawable(
            createIcon(
                context,
                24,
                Path().apply {
                    moveTo(6.5f, 9.25f); lineTo(12f, 14.75f); lineTo(17.5f, 9.25f)
                },
            ),
        )
        // Runs after the lookups above so the indicator, search field and tabs exist when
        // backgrounds are built.
        applyTheme(
            context.obtainStyledAttributes(intArrayOf(R.attr.colorChipBackground))
                .use { it.getColor(0, Color.BLACK) },
            context.obtainStyledAttributes(intArrayOf(R.attr.colorTextSecondary))
                .use { it.getColor(0, Color.GRAY) },
            null,
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Compact only when the height is constrained and under 144 dp; for example, an AT_MOST
        // spec of 120 dp gives a single horizontal row. An UNSPECIFIED height always stacks.
        val compact = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED &&
            MeasureSpec.getSize(heightMeasureSpec) < dpToPx(144)
        // Layout params are replaced only when the mode flips, not on every measure pass.
        if (::modeStrip.isInitialized && vertical != compact) {
            vertical = compact
            orientation = if (compact) HORIZONTAL else VERTICAL
            modeStrip.layoutParams = if (compact) {
                LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(40))
            } else {
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            searchControls.layoutParams = if (compact) {
                // The search controls take the remaining width beside the tab strip.
                LayoutParams(0, dpToPx(40), 1f)
            } else {
                LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40))
            }
            expressionButtons.forEach { (button, label, emoji) ->
                button.text = if (compact) emoji else label
                button.minimumWidth = if (compact) dpToPx(40) else 0
                button.layoutParams = if (compact) {
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                } else {
                    LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
