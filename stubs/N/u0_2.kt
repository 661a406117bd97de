// Stand-in for Jetpack Compose material3's CardKt (androidx.compose.material3.Card) under its shortened compiled-form
// name N.u0_2: b(...) is Card, a(...) the clickable Card, with the compiled form's arguments and a content taking the
// column scope, the composer and the changed flags.
package N

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

@Suppress("UNCHECKED_CAST")
object u0_2 {
    private fun content(content: Function3<*, *, *, *>): androidx.compose.foundation.layout.ColumnScope.() -> Unit = {
        (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, ComposerImpl.current(), 0)
    }

    @JvmStatic
    fun a(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: l0_2?,
        elevation: CardElevation?, border: BorderStroke?, interactionSource: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = Card(
        { onClick.invoke() }, (modifier ?: Modifier) as Modifier, defaults and 4 != 0 || enabled,
        shape ?: CardDefaults.shape, colors as? CardColors ?: CardDefaults.cardColors(),
        elevation ?: CardDefaults.cardElevation(), border, content = content(content),
    )

    @JvmStatic
    fun b(
        modifier: androidx.compose.ui.e_2?, shape: Shape?, colors: l0_2?, elevation: CardElevation?, border: BorderStroke?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) = Card(
        (modifier ?: Modifier) as Modifier, shape ?: CardDefaults.shape, colors as? CardColors ?: CardDefaults.cardColors(),
        elevation ?: CardDefaults.cardElevation(), border, content(content),
    )
}
