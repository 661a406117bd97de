// Stand-in for Jetpack Compose's TestTagKt (androidx.compose.ui.platform.testTag) under its shortened compiled-form
// name x0.D0_2: a(modifier, tag) is modifier.testTag(tag).
package x0

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object D0_2 {
    @JvmStatic
    fun a(modifier: androidx.compose.ui.e_2, tag: String): androidx.compose.ui.e_2 = (modifier as Modifier).testTag(tag)
}
