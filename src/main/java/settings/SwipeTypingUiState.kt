package settings

import app.lexicon.LayoutValidator
import app.lorritec.keyboard.KeyboardData

/**
 * What the swipe typing section loads off the main thread: the check of the swipe language's pack, the languages
 * swipe typing can use, and each layout with the language bound to it (null when the layouts could not be read).
 */
class SwipeTypingUiState(
    @JvmField val report: LayoutValidator.Report?,
    @JvmField val languages: List<String>,
    @JvmField val layouts: List<Pair<KeyboardData, String?>>?,
)
