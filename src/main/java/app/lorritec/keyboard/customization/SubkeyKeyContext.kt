package app.lorritec.keyboard.customization

import android.content.Context
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.LayoutModifier
import app.lorritec.keyboard.prefs.LayoutsPreference

/**
 * Everything the subkey screen shows about the selected key. It may come from two different
 * objects: [liveKey] is the key in the keyboard as running, while [definedKey] and [layoutName]
 * describe the key in the layout definition, which is the one edits change.
 */
data class SubkeyKeyContext(
    /** The key as running, `null` when it is not on the keyboard at all. */
    val liveKey: KeyboardData.Key?,
    /** Its row's weight, relative to a unit row. */
    val rowHeight: Float,
    /** The key whose layout definition is edited, `null` when it is defined nowhere. */
    val definedKey: KeyboardData.Key?,
    /** Its layout can be edited by the app. */
    val layoutOwned: Boolean,
    /** Which entry carries [definedKey], `-1` when none does. */
    val entryIndex: Int,
    /** The layout itself, the thing an edit is applied to. */
    val entry: LayoutsPreference.LayoutEntry?,
    /** Where [definedKey] sits in [entry], `-1` when it is not part of a layout. */
    val row: Int,
    val col: Int,
    val layoutName: String?,
    /** The name to copy under when [entry] can only be forked. */
    val copyName: String?,
) {
    /**
     * Re-read the key at the same position from [edited]'s definition after it has been
     * edited, and apply the new value of [direction] to the running key.
     */
    fun afterLayoutEdit(
        ctx: Context,
        editor: LayoutSubkeyEditor,
        edited: LayoutsPreference.LayoutEntry,
        direction: SwipeDirection,
    ): SubkeyKeyContext {
        val definition = editor.definition(edited)
        // When the edited definition is unreadable or no longer has a key at row and col
        // (including the -1 position), the previously defined key is kept.
        val key = definition?.rows?.getOrNull(row)?.keys?.getOrNull(col) ?: definedKey
        // A direction with no value in the definition yields null here, and that null is passed on
        // to the running key as the new subkey.
        val value = key?.keys?.getOrNull(direction.subLabelIndex)
        // The context now points at the edited entry, so no fork name is carried over.
        return copy(
            liveKey = liveKey?.let { KeySubkeySources.withSubkey(it, direction, value) },
            definedKey = key,
            entry = edited,
            layoutName = editor.displayName(edited),
            copyName = null,
        )
    }

    companion object {
        /** Resolve [key] against the running layout and the layout catalogue. */
        fun resolve(
            ctx: Context,
            editor: LayoutSubkeyEditor,
            key: KeyboardData.Key?,
        ): SubkeyKeyContext {
            // Without a key, the row counts as a single unit row.
            val rowHeight = key?.let { LorriTecService.rowHeightOf(it) } ?: 1f
            val shown = key?.keys?.getOrNull(0)
            val resolved = SubkeyKeyContext(key, rowHeight, key, false, -1, null, -1, -1, null, null)
            // The key is matched by its first value, so a key without one cannot be located and
            // stays uneditable, with -1 positions.
            if (shown == null) return resolved

            val selection = LorriTecService.currentSelection()
            // A detached selection is never looked up in the catalogue, so it goes straight to the
            // bottom-row lookup.
            if (selection != null && !selection.detached) {
                val layout = editor.entries().getOrNull(selection.index)
                val definition =
                    when {
                        layout == null -> null
                        // A system entry without a source has no definition to edit.
                        layout is LayoutsPreference.SystemEntry && selection.systemSource == null -> null
                        else -> editor.definition(layout)
                    }
                val location = definition?.let { KeySubkeySources.locate(it, shown) }
                // A layout without source XML is treated as not editable, even when the key is
                // found in its definition.
                if (layout != null && definition != null && location != null && editor.sourceXml(layout) != null) {
                    val (row, col) = location
                    return SubkeyKeyContext(
                        liveKey = key,
                        rowHeight = rowHeight,
                        definedKey = definition.rows[row].keys[col],
                        layoutOwned = true,
                        entryIndex = selection.index,
                        entry = layout,
                        row = row,
                        col = col,
                        layoutName = editor.displayName(layout),
                        copyName = if (editor.needsCopy(layout)) editor.copyName(layout) else null,
                    )
                }
            }
            // Not found in an editable layout: look the key up in the bottom row's definition.
            val fallback =
                try {
                    // A failure to read the bottom row counts as not found.
                    KeyboardData.readRow(ctx.resources, LayoutModifier.bottomRowResId())
                } catch (e: Exception) {
                    null
                }
                    ?.keys
                    ?.firstOrNull { it.keys.getOrNull(0) == shown }
            // When the bottom row has no match either, the running key stands in as its own
            // definition; layoutOwned stays false.
            return resolved.copy(definedKey = fallback ?: key)
        }

        /** [resolve], starting from the key that types [char] in the running layout. */
        fun resolveCode(
            ctx: Context,
            editor: LayoutSubkeyEditor,
            char: String,
        ): SubkeyKeyContext {
            // With no running service or no readable layout, this gives the same context as a key
            // that is not on the keyboard.
            val svc = LorriTecService._instance ?: return resolve(ctx, editor, null)
            val layout =
                try {
                    svc.current_layout()
                } catch (e: Exception) {
                    return resolve(ctx, editor, null)
                }
            val key = LorriTecService.keyForCode(layout, char)
            return resolve(ctx, editor, key)
        }
    }
}
