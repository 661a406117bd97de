// Stand-in for Jetpack Compose material3's AppBarKt (androidx.compose.material3.TopAppBar) under its shortened
// compiled-form name N.T_2: b(...) is TopAppBar with the title, navigation icon and actions slots; the window insets,
// colours and scroll behaviour are not used here.
package N

import androidx.compose.material3.TopAppBar

object T_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(
        title: Function2<*, *, *>, modifier: androidx.compose.ui.e_2?, navigationIcon: Function2<*, *, *>?,
        actions: Function3<*, *, *, *>?, windowInsets: Any?, colors: Any?, composer: androidx.compose.runtime.Composer,
        changed: Int, defaults: Int,
    ) = TopAppBar(
        title = { (title as Function2<Any?, Any?, Any?>).invoke(composer, 0) },
        modifier = (modifier as androidx.compose.ui.Modifier?) ?: androidx.compose.ui.Modifier,
        navigationIcon = { (navigationIcon as Function2<Any?, Any?, Any?>?)?.invoke(composer, 0) },
        actions = { (actions as Function3<Any?, Any?, Any?, Any?>?)?.invoke(this, composer, 0) },
    )
}
