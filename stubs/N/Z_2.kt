// Stand-in for Jetpack Compose material3's ButtonDefaults colours (androidx.compose.material3.ButtonDefaults) under
// its shortened compiled-form name N.Z_2: a(container, content) is buttonColors, f(content) textButtonColors, the
// colours packed into longs; the field a is ContentPadding (24 dp across, 8 dp down).
package N

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object Z_2 {
    @JvmField
    val a: B.q0_2 = B.q0_2(24f, 8f, 24f, 8f)

    @JvmStatic
    fun a(containerColor: Long, contentColor: Long, composer: Composer): ButtonColors =
        ButtonDefaults.buttonColors(containerColor = Color(containerColor.toULong()), contentColor = Color(contentColor.toULong()))

    @JvmStatic
    fun f(contentColor: Long, composer: Composer): ButtonColors =
        ButtonDefaults.textButtonColors(contentColor = Color(contentColor.toULong()))
}
