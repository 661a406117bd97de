package app.lorritec.keyboard

/** What a card's dismiss runs (the strip's whisper: its close action); WhisperDismissHandler runs it once the card is gone. */
fun interface CardDismissAction {
    fun invoke()
}
