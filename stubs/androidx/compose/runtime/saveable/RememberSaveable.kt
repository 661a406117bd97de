// Stand-in for Jetpack Compose runtime-saveable (rememberSaveable, Saver): values are kept by position like
// remember; the host does not save them into a Bundle.
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

interface SaverScope {
    fun canBeSaved(value: Any): Boolean
}

interface Saver<Original, Saveable : Any> {
    fun SaverScope.save(value: Original): Saveable?
    fun restore(value: Saveable): Original?
}

fun <Original, Saveable : Any> Saver(
    save: SaverScope.(value: Original) -> Saveable?,
    restore: (value: Saveable) -> Original?,
): Saver<Original, Saveable> = object : Saver<Original, Saveable> {
    override fun SaverScope.save(value: Original) = save.invoke(this, value)
    override fun restore(value: Saveable) = restore.invoke(value)
}

fun <T> autoSaver(): Saver<T, Any> = Saver(save = { it }, restore = { @Suppress("UNCHECKED_CAST") (it as T) })

/**
 * The saver and key are never used here. In Compose they save the value and restore it under that
 * key.
 */
@Composable
fun <T : Any> rememberSaveable(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    key: String? = null,
    init: () -> T,
): T = remember(*inputs, calculation = init)

@Composable
fun <T> rememberSaveable(
    vararg inputs: Any?,
    stateSaver: Saver<T, out Any>,
    key: String? = null,
    init: () -> androidx.compose.runtime.MutableState<T>,
): androidx.compose.runtime.MutableState<T> = remember(*inputs, calculation = init)
