/*
 * Converts short swipe mappings between a flat list and a map nested by canonical key code, then
 * direction name. fromMappingList builds the nested form and always stamps CURRENT_VERSION.
 * toMappingList flattens it back, skipping entries whose direction name matches no SwipeDirection
 * and refreshing legacy command labels.
 */
package app.lorritec.keyboard.customization

/**
 * Kısa swipe eşlemelerinin tuş koduna ve yöne göre gruplanmış hali.
 */
data class ShortSwipeCustomizations(
    val version: Int = CURRENT_VERSION,
    /** keyCode → (SwipeDirection.name → DirectionMapping) */
    val mappings: Map<String, Map<String, DirectionMapping>> = emptyMap()
) {
    companion object {
        const val CURRENT_VERSION = 2

        /** Eşlemeleri kanonik tuş koduna, sonra yön adına göre gruplar. */
        fun fromMappingList(mappings: List<ShortSwipeMapping>): ShortSwipeCustomizations {
            // Key codes that canonicalize to the same string fall into one group, so "A" and "a"
            // end up under one key.
            val grouped = mappings.groupBy { ShortSwipeKeyCodes.canonical(it.keyCode) }
            // associate keeps the last mapping for a repeated direction, so a later duplicate in
            // the input overwrites an earlier one.
            val map = grouped.mapValues { (_, list) ->
                list.associate { m ->
                    m.direction.name to DirectionMapping(
                        displayText = m.displayText,
                        actionType = m.actionType.name,
                        actionValue = m.actionValue,
                        useKeyFont = m.useKeyFont
                    )
                }
            }
            return ShortSwipeCustomizations(mappings = map)
        }
    }

    fun toMappingList(): List<ShortSwipeMapping> {
        val list = mutableListOf<ShortSwipeMapping>()
        for ((keyCode, byDirection) in mappings) {
            for ((dirName, dm) in byDirection) {
                // Unknown direction names are dropped silently rather than failing the whole load.
                val dir = SwipeDirection.entries.find { it.name == dirName } ?: continue
                val actionType = ActionType.fromString(dm.actionType)
                // Komutlarda eski varsayılan etiketler yükseltilir
                val labeled = when (actionType) {
                    // A null result means no upgrade, so the stored text and font flag are kept as
                    // they are.
                    ActionType.COMMAND -> CommandRegistry.upgradeLegacyDefaultLabel(
                        dm.actionValue, dm.displayText, dm.useKeyFont
                    )
                    else -> null
                }
                // Saklanan tuş kodu kanonik hale getirilir
                list.add(
                    ShortSwipeMapping(
                        keyCode = ShortSwipeKeyCodes.canonical(keyCode),
                        direction = dir,
                        displayText = labeled?.displayText ?: dm.displayText,
                        actionType = actionType,
                        actionValue = dm.actionValue,
                        useKeyFont = labeled?.useKeyFont ?: dm.useKeyFont
                    )
                )
            }
        }
        // Order follows the iteration order of the nested maps.
        return list
    }
}
