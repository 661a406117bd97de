// Stand-in for Jetpack Compose's StringResources_androidKt.stringResource and SnapshotStateKt.mutableStateOf under
// the renamed compiled-form name support.ComposeSupport; each hands on to the real-name stand-in.
package support

object ComposeSupport {
    @JvmStatic
    fun stringResource(composer: androidx.compose.runtime.Composer, id: Int): String = B0.StringResources_androidKt.stringResource(composer, id)

    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: Any?): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
