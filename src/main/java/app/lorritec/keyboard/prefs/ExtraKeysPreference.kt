package app.lorritec.keyboard.prefs

import android.content.res.Resources
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData

/** The extra keys the user can add to the layouts, each a boolean preference "extra_key_NAME". */
class ExtraKeysPreference {
    companion object {
        /** Names of the extra keys, in the order the settings list them. */
        @JvmField
        val NAMES: Array<String> = arrayOf(
            "alt", "meta", "compose", "voice_typing", "switch_clipboard", "accent_aigu", "tab", "esc",
            "ctrl", "fn", "capslock", "switch_greekmath", "change_method", "switch_emoji", "switch_edit_panel",
            "page_up", "page_down", "home", "end", "selectAll", "undo", "redo", "cut", "copy", "paste",
            "delete_word", "forward_delete_word", "cursor_left", "cursor_right", "superscript",
            "subscript", "switch_forward", "switch_backward", "menu", "f11_placeholder", "f12_placeholder",
            "case_cycle", "theme_next", "theme_previous", "toggle_scene_motion", "toggle_true_black"
        )

        @JvmField val ALL_KEYS: List<String> = NAMES.toList()

        @JvmField val KEY_NAMES: Array<String> = NAMES

        @JvmField val CLIPBOARD_KEYS: Set<String> = setOf("switch_clipboard", "cut", "copy", "paste", "selectAll")

        /** Keys checked before the user chose. */
        private val DEFAULT_CHECKED = setOf("voice_typing", "switch_clipboard")

        @JvmStatic val extraKeys: List<String> get() = ALL_KEYS

        @JvmStatic val allKeys: List<String> get() = ALL_KEYS

        @JvmStatic fun prefKeyOfExtraKey(name: String): String = "extra_key_$name"

        @JvmStatic fun prefKey(name: String): String = prefKeyOfExtraKey(name)

        @JvmStatic fun defaultChecked(name: String): Boolean = name in DEFAULT_CHECKED

        @JvmStatic fun defaultValue(name: String): Boolean = defaultChecked(name)

        /**
         * Where an extra key goes: on the key at [row], [col] of the layout when it holds
         * [nextTo], else next to [nextTo]; [preferBottomRight] picks the lower right slots first.
         */
        @JvmStatic
        fun keyPosition(row: Int, col: Int, nextTo: String, preferBottomRight: Boolean): KeyboardData.ExtraKey {
            val dirs = if (preferBottomRight) intArrayOf(4, 8, 6, 3, 2, 1, 5, 7) else intArrayOf(1, 7, 2, 5, 6, 3, 8, 4)
            return KeyboardData.ExtraKey(KeyValue.getKeyByName(nextTo), dirs)
        }

        /** Label of the key, as drawn on it. */
        @JvmStatic
        fun primaryLabel(res: Resources, name: String): String = KeyValue.getKeyByName(name).string

        /** The key's name, shown under its label. */
        @JvmStatic
        fun secondaryLabel(res: Resources, name: String): String = name.replace('_', ' ')

        /** What the search matches a key by: its label. */
        @JvmStatic
        fun describeKey(res: Resources, name: String): String = primaryLabel(res, name)
    }

    /** Where a key's state is stored. */
    object Keys {
        @JvmStatic fun storageKey(name: String): String = prefKey(name)
    }
}
