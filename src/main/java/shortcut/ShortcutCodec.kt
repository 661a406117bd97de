package shortcut

import app.lorritec.keyboard.ShortcutFeedback

/** A snippet's trigger as typed in the pane's shortcut editor (EditTextWatcher), read as input.parseShortcut reads it. */
object ShortcutCodec {
    @JvmStatic
    fun parse(text: String): ShortcutFeedback = input.parseShortcut(text)
}
