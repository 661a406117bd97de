package spans

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import brushes.TextBrush
import colors.PackedColor
import app.compose.text.ComposeHelpers
import runtime.StatePolicies
import kotlin.math.roundToInt

/**
 * Character style for one [brush] applied to a text range. It applies [alpha]
 * when that is a number, and the shader the brush creates for the value held in
 * [colorState]; the shader stays null until that value is set and usable.
 */
internal class BrushAlphaSpan(val brush: TextBrush, val alpha: Float) : CharacterStyle(),
    UpdateAppearance {

    val colorState = ComposeHelpers.newStateHolder(PackedColor(PackedColor.Unspecified), StatePolicies.defaultPolicy)

    val shaderState = ComposeHelpers.createLazyValue {
        val packed = (colorState.value as PackedColor).packed
        // Both unspecified checks must pass, otherwise no shader is created.
        if (packed != PackedColor.Unspecified && !PackedColor.isUnspecified(packed)) {
            brush.createShader(packed)
        } else {
            null
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        // A NaN alpha leaves the paint's alpha as it was. Any other value is clamped and scaled,
        // so 0.5 gives round(127.5) = 128.
        if (!alpha.isNaN()) {
            val clampedAlpha = alpha.coerceIn(0.0f, 1.0f)
            tp.alpha = (clampedAlpha * 255).roundToInt()
        }
        // This is assigned even when null, so a shader already on the paint is cleared until a
        // usable colour is set.
        tp.shader = shaderState.value as android.graphics.Shader?
    }
}
