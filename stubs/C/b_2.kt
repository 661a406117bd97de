// Stand-in for Jetpack Compose's LazyDslKt (androidx.compose.foundation.lazy.LazyColumn) under its shortened
// compiled-form name C.b_2: a(changed, defaults, verticalArrangement, contentPadding, flingBehavior, composer, content,
// modifier, state, horizontalAlignment, reverseLayout), content declaring the items on the LazyListScope.
package C

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Suppress("UNCHECKED_CAST")
object b_2 {
    @JvmStatic
    fun a(
        changed: Int, defaults: Int, verticalArrangement: Arrangement.Vertical?, contentPadding: PaddingValues?,
        flingBehavior: Any?, composer: androidx.compose.runtime.Composer, content: Function1<*, *>,
        modifier: androidx.compose.ui.e_2?, state: LazyListState?, horizontalAlignment: Any?, reverseLayout: Boolean,
    ) = LazyColumn(
        (modifier as Modifier?) ?: Modifier, state ?: rememberLazyListState(), contentPadding ?: PaddingValues(Dp(0f)),
        reverseLayout, verticalArrangement ?: Arrangement.Top,
    ) { (content as Function1<Any?, Any?>).invoke(this) }
}
