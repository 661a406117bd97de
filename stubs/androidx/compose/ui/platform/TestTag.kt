// Stand-in for Jetpack Compose ui (platform.testTag): the tag is set on the emitted view (View.getTag()).
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier
import androidx.compose.ui.TestTagElement

fun Modifier.testTag(tag: String): Modifier = this.then(TestTagElement(tag))
