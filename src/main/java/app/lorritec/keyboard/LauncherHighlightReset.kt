package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears a launcher tip flash after a pause: 2000 ms when all is done or its slot's feature maps
 * to a key action, otherwise 900 ms.
 */
internal suspend fun LauncherHighlightReset(features: List<FeatureFlag>, flashState: MutableState<LauncherTipFlash?>) {
    val flash = flashState.value ?: return
    val action = features.firstOrNull { it.id == flash.slot }?.let { KeyActionMapper.toKeyAction(it) }
    val ms = if (flash.allDone || action != null) 2000L else 900L
    delay(ms)
    flashState.value = null
}
