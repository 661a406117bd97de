package settings

/**
 * The panes of the gestures sheet: the number flicks, the symbol flicks, the wave, the trackpad and the live preview.
 * The sheet's Kotlin code names it [GestureSection].
 */
enum class FlickMode { NUMBER_FLICKS, SYMBOL_FLICKS, WAVE, TRACKPAD, LIVE_PREVIEW }

typealias GestureSection = FlickMode
