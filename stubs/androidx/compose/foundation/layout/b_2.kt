// Stand-in for Jetpack Compose's BoxScopeInstance (androidx.compose.foundation.layout.BoxScopeInstance) under its
// shortened compiled-form name androidx.compose.foundation.layout.b_2: a is the instance; d() is
// Modifier.matchParentSize(), c(modifier, alignment) is modifier.align(alignment).
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class b_2 private constructor() : BoxScope {
    fun d(): androidx.compose.ui.e_2 = Modifier.matchParentSize()

    fun c(modifier: androidx.compose.ui.e_2, alignment: Alignment): androidx.compose.ui.e_2 =
        (modifier as Modifier).align(alignment)

    companion object {
        @JvmField
        val a = b_2()
    }
}
