/*
 * Turns a short-swipe mapping into the value of a layout XML subkey attribute. Commands become a
 * bare special-key name, and other types become label:kind:payload, or label:payload for text. It
 * returns null for removals, values XML 1.0 cannot hold, empty text, non-integer key events and
 * commands that match no special key. Labels come from layoutLabel with a fallback for each type,
 * and payloads go through quotedPayload.
 */
package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue

/**
 * Maps a short-swipe mapping to the value of a layout XML subkey attribute, or null when it
 * cannot be written there.
 */
internal object XmlAttributeMapper {
    private const val INTENT_LABEL = "\u2197"
    private const val KEY_EVENT_LABEL = "\u2328"
    private const val TEMPLATE_LABEL = "{}"
    private const val TIMESTAMP_LABEL = "\uD83D\uDCC5"

    // Cuts to at most maxCodeUnits chars without splitting a code point.
    private fun labelPrefix(s: String, maxCodeUnits: Int): String {
        // Length counts UTF-16 units. Example: "a😀b" with a limit of 2 keeps 'a', then stops
        // because the emoji needs 2 more units, so it returns "a".
        if (s.length <= maxCodeUnits) return s
        var units = 0
        var offset = 0
        while (offset < s.length) {
            val codePoint = s.codePointAt(offset)
            val codeUnits = Character.charCount(codePoint)
            if (units + codeUnits > maxCodeUnits) break
            units += codeUnits; offset += codeUnits
        }
        return s.substring(0, offset)
    }

    private fun layoutCommandName(mapping: ShortSwipeMapping): String? {
        val actionValue = mapping.actionValue
        // A value that is already a special-key name is kept as it is. Otherwise the legacy name
        // is used, but only if it also resolves.
        if (KeyValue.getSpecialKeyByName(actionValue) != null) return actionValue
        val legacy = CommandRouting.legacyEditingName(actionValue)
        return if (legacy == null || KeyValue.getSpecialKeyByName(legacy) == null) null else legacy
    }

    // The mapping's own label unless it uses the key font or is not usable, else the fallback, else an ellipsis.
    private fun layoutLabel(mapping: ShortSwipeMapping, fallback: String): String =
        mapping.displayText.takeIf { !mapping.useKeyFont && usableLabel(it) }
            ?: fallback.takeIf(::usableLabel)
            ?: "\u2026"

    /**
     * Backslashes are escaped before quotes so the backslash added for a quote is not doubled.
     * Example: it's becomes 'it\'s'.
     */
    private fun quotedPayload(s: String): String =
        "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'"

    /**
     * A colon is rejected because the value uses colons to split the label from the payload.
     */
    private fun usableLabel(s: String): Boolean = !s.isBlank() && ':' !in s &&
        !s.startsWith("loc ") &&
        xmlCanCarry(s) && s.none {
            // ISO control and Private Use Area characters are rejected.
            Character.isISOControl(it) || (it in '\uE000'..'\uF8FF') }

    fun layoutValue(mapping: ShortSwipeMapping): String? {
        if (mapping.isRemoval) return null
        val actionValue = mapping.actionValue
        if (!xmlCanCarry(actionValue)) return null
        return when (mapping.actionType) {
            ActionType.COMMAND -> layoutCommandName(mapping)
            // With no usable own label, "hello" gives hell:'hello'.
            ActionType.TEXT ->
                if (actionValue.isEmpty()) null
                else "${layoutLabel(mapping, labelPrefix(actionValue, 4))}:${quotedPayload(actionValue)}"
            ActionType.KEY_EVENT ->
                actionValue.toIntOrNull()?.let { "${layoutLabel(mapping, KEY_EVENT_LABEL)}:keyevent:$it" }
            ActionType.TEMPLATE ->
                "${layoutLabel(mapping, TEMPLATE_LABEL)}:template:${quotedPayload(actionValue)}"
            ActionType.TIMESTAMP ->
                "${layoutLabel(mapping, TIMESTAMP_LABEL)}:timestamp:${quotedPayload(actionValue)}"
            ActionType.INTENT -> {
                // The intent's name, cut to four units, is the fallback label only if it passes
                // usableLabel. Otherwise the intent glyph is used.
                val nameLabel = IntentDefinition.parseFromGson(actionValue)?.name
                    ?.let { labelPrefix(it, 4) }
                    ?.takeIf(::usableLabel)
                    ?: INTENT_LABEL
                "${layoutLabel(mapping, nameLabel)}:intent:${quotedPayload(actionValue)}"
            }
        }
    }

    // XML 1.0 cannot carry most control characters, unpaired surrogates, or U+FFFE/U+FFFF.
    internal fun xmlCanCarry(s: String): Boolean {
        var i = 0
        while (i < s.length) {
            val c = s[i]
            when {
                // A high surrogate is accepted only when a low surrogate follows, and the pair is
                // skipped together. A low surrogate on its own fails.
                Character.isHighSurrogate(c) -> {
                    if (i + 1 >= s.length || !Character.isLowSurrogate(s[i + 1])) return false
                    i += 2
                }
                Character.isLowSurrogate(c) -> return false
                // Tab, newline and carriage return are the only characters below 0x20 that pass.
                c.code < 0x20 && c != '\t' && c != '\n' && c != '\r' -> return false
                c == '\uFFFE' || c == '\uFFFF' -> return false
                else -> i += 1
            }
        }
        return true
    }
}
