// Stand-in for Jetpack Compose material3's SegmentedButtonKt (androidx.compose.material3.SegmentedButton) under its
// shortened compiled-form name N.x3_2: a is SegmentedButton in a single-choice row, its icon and label as composable
// lambdas, the composer and its flags last; it hands on to the real-name SegmentedButton (colours and border are not drawn).
package N

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.ui.Modifier

object x3_2 {
    @JvmStatic
    fun a(
        scope: SingleChoiceSegmentedButtonRowScope, selected: Boolean, onClick: () -> Unit, shape: androidx.compose.ui.graphics.Shape,
        modifier: androidx.compose.ui.e_2, enabled: Boolean, colors: j3_2?, border: Any?, interactionSource: Any?,
        icon: Function2<Any?, Any?, Any?>, label: Function2<Any?, Any?, Any?>, composer: P.i_2, changed: Int,
    ) {
        scope.SegmentedButton(
            selected = selected, onClick = onClick, shape = (shape as? G.a_2)?.shape ?: shape, modifier = modifier as Modifier,
            enabled = enabled, icon = { icon(composer, 0) }, label = { label(composer, 0) },
        )
    }
}
