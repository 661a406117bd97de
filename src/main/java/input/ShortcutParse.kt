package input

import app.lorritec.keyboard.ShortcutValidation

/**
 * A snippet's trigger as typed in the pane's shortcut editor: blank removes the trigger (valid, no shortcut); a
 * trigger is one word of at most 16 characters.
 */
fun parseShortcut(text: String): ShortcutValidation {
    val trigger = text.trim()
    if (trigger.isEmpty()) return ShortcutValidation(true, null)
    return ShortcutValidation(trigger.length <= 16 && trigger.none { it.isWhitespace() }, trigger)
}
