// Stand-in for Jetpack Compose foundation (relocation.BringIntoViewRequester): nothing scrolls here.
package androidx.compose.foundation.relocation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

interface BringIntoViewRequester {
    suspend fun bringIntoView(rect: Rect? = null) {}
}

fun BringIntoViewRequester(): BringIntoViewRequester = object : BringIntoViewRequester {}

/**
 * The requester is not attached, unlike Compose.
 */
fun Modifier.bringIntoViewRequester(bringIntoViewRequester: BringIntoViewRequester): Modifier = this
