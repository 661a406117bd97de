package app.lorritec.keyboard

/** What a [KeyboardPanel] does when one of its [KeyboardPanel.options] is tapped under an entry. */
fun interface KeyboardPanelActions {
    fun onOption(entry: Any?, option: String)
}
