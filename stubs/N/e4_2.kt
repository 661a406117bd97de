// Stand-in for Jetpack Compose material3's SliderKt.Slider (androidx.compose.material3.Slider) under its shortened
// compiled-form name N.e4_2: b(value, onValueChange, modifier, enabled, valueRange, steps, onValueChangeFinished,
// colors, composer, changed, defaults).
package N

import androidx.compose.material3.Slider
import androidx.compose.ui.Modifier

object e4_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(value: Float, onValueChange: (Float) -> Unit, modifier: androidx.compose.ui.e_2?, enabled: Boolean,
          valueRange: ClosedFloatingPointRange<Float>, steps: Int, onValueChangeFinished: (() -> Unit)?, colors: Any?,
          composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        Slider(value, onValueChange, (modifier as Modifier?) ?: Modifier, enabled, valueRange, steps, onValueChangeFinished)
}
