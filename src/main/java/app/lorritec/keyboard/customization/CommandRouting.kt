/*
 * Turns a ShortSwipeMapping, or a command name, into the KeyValue for one of four handling paths:
 * typed text, editing actions, key events or the general key pipeline. Each lookup first maps an
 * AvailableCommand name to its older key name where a table has one, then resolves it with
 * KeyValue.getKeyByName. It keeps the result only if its kind belongs to that path. Removal
 * mappings, unhandled action types and wrong kinds all yield null.
 */
package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue

object CommandRouting {
    /**
     * These kinds are accepted by keyPipelineValue(name) outright. Char and String keys must pass
     * isTypedCommandKey instead.
     */
    private val cepKindKeyPipelineKinds =
        setOf(
            KeyValue.Kind.Modifier,
            KeyValue.Kind.Compose_pending,
            KeyValue.Kind.Template,
            KeyValue.Kind.Timestamp,
            KeyValue.Kind.Macro,
            KeyValue.Kind.Slider,
            KeyValue.Kind.Hangul_initial,
            KeyValue.Kind.Hangul_medial,
        )

    /**
     * Keys are AvailableCommand values, so a name must parse through fromString before it can be
     * translated. Names that do not parse are looked up as given.
     */
    private val legacyEditingNames: Map<AvailableCommand, String> =
        mapOf(
            Pair(AvailableCommand.COPY, "copy"),
            Pair(AvailableCommand.PRIVATE_COPY, "copy_private"),
            Pair(AvailableCommand.PASTE, "paste"),
            Pair(AvailableCommand.CUT, "cut"),
            Pair(AvailableCommand.SELECT_ALL, "selectAll"),
            Pair(AvailableCommand.UNDO, "undo"),
            Pair(AvailableCommand.REDO, "redo"),
            Pair(AvailableCommand.CURSOR_DOC_START, "doc_home"),
            Pair(AvailableCommand.CURSOR_DOC_END, "doc_end"),
            Pair(AvailableCommand.DELETE_WORD, "delete_word"),
            Pair(AvailableCommand.TEXT_ASSIST, "textAssist"),
            Pair(AvailableCommand.REPLACE_TEXT, "replaceText"),
            Pair(AvailableCommand.WORD_LEFT, "word_left"),
            Pair(AvailableCommand.WORD_RIGHT, "word_right"),
        )

    /**
     * keyEventValue(name) uses this table. A command with no entry keeps its own name.
     */
    private val legacyKeyEventNames: Map<AvailableCommand, String> =
        mapOf(
            Pair(AvailableCommand.CURSOR_LEFT, "left"),
            Pair(AvailableCommand.CURSOR_RIGHT, "right"),
            Pair(AvailableCommand.CURSOR_UP, "up"),
            Pair(AvailableCommand.CURSOR_DOWN, "down"),
            Pair(AvailableCommand.CURSOR_HOME, "home"),
            Pair(AvailableCommand.CURSOR_END, "end"),
        )

    /**
     * Narrows keyPipelineValue to Char and String keys. A TEXT mapping of "a" passes, but a
     * COMMAND that resolves to a Modifier key is dropped.
     */
    fun typedValue(mapping: ShortSwipeMapping): KeyValue? =
        keyPipelineValue(mapping)?.takeIf {
            it.kind == KeyValue.Kind.Char || it.kind == KeyValue.Kind.String
        }

    fun editingValue(mapping: ShortSwipeMapping): KeyValue? =
        if (!mapping.isRemoval && mapping.actionType == ActionType.COMMAND) {
            editingValue(mapping.actionValue)
        } else {
            null
        }

    fun keyEventValue(mapping: ShortSwipeMapping): KeyValue? =
        when {
            mapping.isRemoval -> null
            mapping.actionType == ActionType.COMMAND -> keyEventValue(mapping.actionValue)
            mapping.actionType == ActionType.KEY_EVENT -> {
                // Builds the key straight from the numeric code, passing its decimal text and the
                // code itself. A null keyEventCode gives null.
                mapping.keyEventCode?.let { code ->
                    KeyValue.keyeventKey(
                        code.toString(),
                        code,
                        0,
                    )
                }
            }
            else -> null
        }

    fun keyPipelineValue(mapping: ShortSwipeMapping): KeyValue? =
        when {
            mapping.isRemoval -> null
            // KEY_EVENT mappings fall through to else, so this path never sees them.
            mapping.actionType == ActionType.COMMAND -> keyPipelineValue(mapping.actionValue)
            mapping.actionType == ActionType.TEXT -> typedTextValue(mapping.actionValue)
            else -> null
        }

    internal fun legacyEditingName(name: String): String? {
        val command = AvailableCommand.fromString(name)
        // Returns null both for an unknown name and for a command with no legacy entry. Either
        // way, editingValue then uses the name unchanged.
        return if (command != null) legacyEditingNames[command] else null
    }

    internal fun typedTextValue(value: String): KeyValue? {
        if (value.isEmpty()) return null
        // Counting code points rather than chars lets a single supplementary character such as an
        // emoji through, while "ab" or a base letter plus a combining mark is rejected.
        if (value.codePointCount(0, value.length) != 1) return null
        // Control characters such as newline or tab are rejected.
        if (Character.isISOControl(value.codePointAt(0))) return null
        // One UTF-16 unit fits a char key. A supplementary code point has length 2, so it becomes
        // a string key.
        return if (value.length == 1) {
            KeyValue.makeCharKey(value[0])
        } else {
            KeyValue.makeStringKey(value)
        }
    }

    fun editingValue(name: String): KeyValue? {
        val resolvedName = legacyEditingName(name) ?: name
        // A name that resolves to any kind other than an editing key yields null.
        return KeyValue.getKeyByName(resolvedName).takeIf { it.kind == KeyValue.Kind.Editing }
    }

    fun keyEventValue(name: String): KeyValue? {
        // When fromString returns null, the map lookup simply misses and the raw name is used.
        val resolvedName = legacyKeyEventNames[AvailableCommand.fromString(name)] ?: name
        return KeyValue.getKeyByName(resolvedName).takeIf { it.kind == KeyValue.Kind.Keyevent }
    }

    fun keyPipelineValue(name: String): KeyValue? {
        val value = KeyValue.getKeyByName(name)
        return value.takeIf {
            // A Timestamp key passes because of its kind alone. A Char key passes through
            // isTypedCommandKey.
            it.kind in cepKindKeyPipelineKinds || isTypedCommandKey(name, it)
        }
    }

    // A string key counts only when the name resolved to something other than its own text
    private fun isTypedCommandKey(
        name: String,
        value: KeyValue,
    ): Boolean =
        when (value.kind) {
            KeyValue.Kind.Char -> true
            // A name that comes back as a string key holding that same text is refused. A name
            // mapped to different text is accepted.
            KeyValue.Kind.String -> value.string != name
            else -> false
        }
}
