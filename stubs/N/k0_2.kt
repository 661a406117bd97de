// Stand-in for Jetpack Compose material3's ButtonKt (androidx.compose.material3.Button, OutlinedButton, TextButton)
// under its shortened compiled-form name N.k0_2: the compiled form's arguments, its content taking the row scope,
// the composer and the changed flags; bit n of defaults leaves the library's n-th parameter at its default.
package N

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * Button, OutlinedButton and TextButton here drop elevation, contentPadding and interactionSource,
 * which the library applies.
 */
@Suppress("UNCHECKED_CAST")
object k0_2 {
    private fun click(onClick: Function0<*>): () -> Unit = { onClick.invoke() }

    private fun modifier(modifier: androidx.compose.ui.e_2?, defaults: Int) =
        if (defaults and 2 == 0 && modifier != null) modifier as Modifier else Modifier

    private fun enabled(enabled: Boolean, defaults: Int) = defaults and 4 != 0 || enabled

    private fun content(content: Function3<*, *, *, *>): androidx.compose.foundation.layout.RowScope.() -> Unit = {
        (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, ComposerImpl.current(), 0)
    }

    /** Button */
    @JvmStatic
    fun a(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, contentPadding: Any?, interactionSource: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = Button(
        click(onClick), modifier(modifier, defaults), enabled(enabled, defaults), shape ?: ButtonDefaults.shape,
        colors ?: ButtonDefaults.buttonColors(), border = border, content = content(content),
    )

    /** OutlinedButton */
    @JvmStatic
    fun c(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, contentPadding: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = OutlinedButton(
        click(onClick), modifier(modifier, defaults), enabled(enabled, defaults), shape ?: ButtonDefaults.outlinedShape,
        colors ?: ButtonDefaults.outlinedButtonColors(), border = border, content = content(content),
    )

    /** TextButton */
    @JvmStatic
    fun d(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = TextButton(
        click(onClick), modifier(modifier, defaults), enabled(enabled, defaults), shape ?: ButtonDefaults.textShape,
        colors ?: ButtonDefaults.textButtonColors(), border = border, content = content(content),
    )
}
