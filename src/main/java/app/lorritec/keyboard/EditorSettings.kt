package app.lorritec.keyboard

/** What a field's text is read under (ConnectionTextFetcher): at most [maxChars] characters before the cursor. */
class EditorSettings(@JvmField val maxChars: Int)
