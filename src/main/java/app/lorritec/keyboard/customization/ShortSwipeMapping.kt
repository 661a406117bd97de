package app.lorritec.keyboard.customization

/**
 * What a short swipe of [direction] on the key [keyCode] does: [actionType] with [actionValue],
 * shown on the key as [displayText]. A removal (empty TEXT) hides the key's default swipe.
 */
data class ShortSwipeMapping(
    val keyCode: String,
    val direction: SwipeDirection,
    val displayText: String,
    val actionType: ActionType,
    val actionValue: String,
    val useKeyFont: Boolean = false
) {
    val isRemoval: Boolean
        get() = actionType == ActionType.TEXT && actionValue.isEmpty() && displayText.isEmpty()

    /** The key code a KEY_EVENT mapping sends (its value as a number), or null. */
    val keyEventCode: Int?
        get() = if (actionType == ActionType.KEY_EVENT) actionValue.toIntOrNull() else null

    /** The intent an INTENT mapping starts, or null when its value does not parse. */
    val intentDefinition: IntentDefinition?
        get() = if (actionType == ActionType.INTENT) IntentDefinition.parseFromGson(actionValue) else null

    companion object {
        fun removal(keyCode: String, direction: SwipeDirection): ShortSwipeMapping =
            ShortSwipeMapping(keyCode, direction, "", ActionType.TEXT, "")
    }
}
