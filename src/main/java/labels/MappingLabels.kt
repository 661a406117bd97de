package labels

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.ShortSwipeKeyCodes
import app.lorritec.keyboard.customization.ShortSwipeMapping

/** Names of what a short-swipe mapping does, for messages where its own label would show as a glyph. */
object MappingLabels {
    /** The display name of the key the mapping types or runs: "\n" and the enter command both give Enter's name. */
    fun keyDisplayName(mapping: ShortSwipeMapping, getString: (Int) -> String): String {
        val command = if (mapping.actionType == ActionType.COMMAND) KeyValue.getSpecialKeyByName(mapping.actionValue) else null
        return ShortSwipeKeyCodes.displayName(mapping.actionValue, command, getString)
    }
}
