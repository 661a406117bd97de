package textformat

/** [text] as a format with [value] as its one argument ("Autocorrect: %s" and true give "Autocorrect: true"). */
fun formatText(text: String, value: Boolean): String = String.format(text, value)
