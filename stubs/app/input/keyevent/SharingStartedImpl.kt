// Stand-in for a library call that the compiled form makes under the renamed name app.input.keyevent.SharingStartedImpl:
// Box is Jetpack Compose foundation's Spacer(modifier), with the composer first.
package app.input.keyevent

import androidx.compose.foundation.layout.Spacer

object SharingStartedImpl {
    @JvmStatic
    fun Box(composer: Any?, modifier: androidx.compose.ui.Modifier) = Spacer(modifier)
}
