package textformat

/** The text with its switch state after it, e.g. "Haptics: on". */
fun formatText(text: String, on: Boolean): String = "$text: ${if (on) "on" else "off"}"
