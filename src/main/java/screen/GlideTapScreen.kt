/*
 * Wraps content in a full-size box that carries a test tag, and adds vertical scrolling only when
 * asked.
 */
package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** A full screen tagged [screenTag], scrolling its content when [scrollable]. */
@Composable
fun GlideTapScreen(screenTag: String, scrollable: Boolean = true, content: @Composable () -> Unit) {
    val scroll = if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
    // The scroll modifier comes after fillMaxSize and the tag, so the box's full size bounds the
    // scrolling viewport.
    Box(Modifier.fillMaxSize().testTag(screenTag).then(scroll)) {
        content()
    }
}
