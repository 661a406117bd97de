package settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The panes of the gestures sheet: the number flicks, the symbol flicks, the wave, the trackpad and the live preview.
 * The sheet's Kotlin code names it [GestureSection].
 */
enum class FlickMode { NUMBER_FLICKS, SYMBOL_FLICKS, WAVE, TRACKPAD, LIVE_PREVIEW }

typealias GestureSection = FlickMode

/** Which pane of the gestures sheet is open; null while the sheet is closed. */
class FlickModeState {
    var flickMode by mutableStateOf<FlickMode?>(null)

    /** Opens the sheet at [mode] (settings.SettingsToggleLambda kind 13). */
    fun setMode(mode: FlickMode?) {
        flickMode = mode
    }
}
