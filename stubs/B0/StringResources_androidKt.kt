// Stand-in for Jetpack Compose's StringResources_androidKt (androidx.compose.ui.res.stringResource) under its
// compiled-form name B0.StringResources_androidKt.
package B0

object StringResources_androidKt {
    @JvmStatic
    fun stringResource(composer: androidx.compose.runtime.Composer, id: Int): String = d_2.B(composer, id)

    @JvmStatic
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: androidx.compose.runtime.Composer): String = d_2.A(id, formatArgs, composer)
}
