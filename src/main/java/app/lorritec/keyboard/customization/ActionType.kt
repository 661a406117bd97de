/*
 * Lists the action kinds, each carrying string resource IDs for its display name and description,
 * and maps stored names back to entries.
 */
package app.lorritec.keyboard.customization

import app.lorritec.keyboard.R

enum class ActionType(
        val displayNameRes: Int,
        val descriptionRes: Int
) {
    TEXT(R.string.custom_command_action_text, R.string.custom_command_action_text_desc),
    COMMAND(R.string.custom_command_action_command, R.string.custom_command_action_command_desc),
    KEY_EVENT(R.string.custom_command_action_keycode, R.string.custom_command_action_keycode_desc),
    INTENT(R.string.custom_command_action_intent, R.string.custom_command_action_intent_desc),
    TIMESTAMP(R.string.custom_command_action_timestamp, R.string.custom_command_action_timestamp_desc),
    TEMPLATE(R.string.custom_command_action_template, R.string.custom_command_action_template_desc);

    companion object {
        fun fromString(value: String): ActionType {
            // Case is ignored, so "timestamp" gives TIMESTAMP; any unmatched or empty value falls
            // back to TEXT instead of throwing as valueOf would.
            return entries.find { it.name.equals(value, ignoreCase = true) }
                ?: TEXT
        }
    }
}
