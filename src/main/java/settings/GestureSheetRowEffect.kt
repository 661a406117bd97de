/*
 * Suspends to scroll a row into view and show its hint for two seconds, only when both the
 * argument and the shared state are true.
 */
package settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun gestureSheetRowEffect(
    enabled: Boolean,
    gestureHandler: BringIntoViewRequester,
    enabledState: MutableState<Boolean>,
    hintVisible: MutableState<Boolean>,
) {
    val shouldShow = enabled && enabledState.value
    if (!shouldShow) return
    gestureHandler.bringIntoView(null)
    hintVisible.value = true
    delay(2000L)
    hintVisible.value = false
}
