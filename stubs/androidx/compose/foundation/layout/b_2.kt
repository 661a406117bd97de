// Stand-in for Jetpack Compose's BoxScopeInstance under its shortened compiled-form name
// androidx.compose.foundation.layout.b_2: a is the instance; d() is Modifier.matchParentSize().
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

interface b_2 : BoxScope {
    fun d(): androidx.compose.ui.e_2 = Modifier

    companion object {
        val a: b_2 = object : b_2 {}
    }
}
