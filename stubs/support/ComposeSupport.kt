// Stand-in for Jetpack Compose's StringResources_androidKt.stringResource (also with format arguments:
// formattedStringResource) and SnapshotStateKt.mutableStateOf under
// the renamed compiled-form name support.ComposeSupport; each hands on to the real-name stand-in.
package support

object ComposeSupport {
    @JvmStatic
    fun stringResource(composer: androidx.compose.runtime.Composer, id: Int): String = B0.StringResources_androidKt.stringResource(composer, id)

    @JvmStatic
    fun formattedStringResource(id: Int, formatArgs: Array<out Any?>, composer: androidx.compose.runtime.Composer): String =
        B0.StringResources_androidKt.stringResource(id, formatArgs, composer)

    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: Any?): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
