package app.lorritec.keyboard.customization

/** One direction's stored mapping in ShortSwipeCustomizations; [actionType] is an ActionType name. */
data class DirectionMapping(
    val displayText: String = "",
    val actionType: String = ActionType.TEXT.name,
    val actionValue: String = "",
    val useKeyFont: Boolean = false
)
