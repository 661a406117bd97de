// Stand-in for a library call that the compiled form makes under the renamed name app.input.keyevent.SharingStartedImpl:
// Box is Jetpack Compose foundation's Spacer(modifier), with the composer first; launchCoroutine is kotlinx.coroutines'
// launch with its default arguments (the compiled form's flags say which were left out).
package app.input.keyevent

import androidx.compose.foundation.layout.Spacer
import kotlinx.coroutines.launch

object SharingStartedImpl {
    @JvmStatic
    fun Box(composer: Any?, modifier: androidx.compose.ui.Modifier) = Spacer(modifier)

    /** The same, for a modifier under its shortened name. */
    @JvmStatic
    fun Box(composer: Any?, modifier: androidx.compose.ui.e_2) = Spacer(modifier as androidx.compose.ui.Modifier)

    /** scope.launch(context, block = block); a null context is the default (empty) one. */
    @JvmStatic
    fun launchCoroutine(
        scope: kotlinx.coroutines.CoroutineScope,
        context: kotlin.coroutines.CoroutineContext?,
        block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") flags: Int,
    ): kotlinx.coroutines.Job = scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block)
}
