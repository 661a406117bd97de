package popover.subkeyassign

import android.content.Intent
import app.lorritec.keyboard.customization.SwipeDirection

/**
 * What a key's popover asks the subkey screen to do: assign or show the short swipe of [direction]
 * on [key]. It travels as the activity's intent extras.
 */
data class SubkeyAssignRequest(
    val key: String,
    val direction: SwipeDirection,
    val mode: Mode = Mode.ASSIGN,
    val readOnly: Boolean = false,
    /** Whether the slot holds a value when no running key shows it, and that value's text. */
    val hasValue: Boolean = false,
    val text: String? = null,
    /** The key pill's label and font when the slot's mapping gives no label. */
    val fallbackText: String? = text,
    val fallbackUseKeyFont: Boolean = false,
) {
    enum class Mode { ASSIGN, VIEW }

    companion object {
        const val EXTRA_KEY = "subkey_assign_key"
        const val EXTRA_DIRECTION = "subkey_assign_direction"
        const val EXTRA_MODE = "subkey_assign_mode"
        const val EXTRA_READ_ONLY = "subkey_assign_read_only"
        const val EXTRA_TEXT = "subkey_assign_text"

        /** The request from an intent's extras; null when the key or direction is missing or unknown. */
        fun fromIntent(intent: Intent): SubkeyAssignRequest? {
            val getString = IntentStringGetter(intent)
            val key = getString(EXTRA_KEY) as String? ?: return null
            val direction = SwipeDirection.entries.find { it.name == getString(EXTRA_DIRECTION) } ?: return null
            val mode = Mode.entries.find { it.name == getString(EXTRA_MODE) } ?: Mode.ASSIGN
            val text = getString(EXTRA_TEXT) as String?
            return SubkeyAssignRequest(key, direction, mode, IntentBooleanGetter(intent)(EXTRA_READ_ONLY, false) as Boolean,
                text != null, text)
        }
    }
}
