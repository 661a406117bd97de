package voice

/** A listener of a ListenerRegistry (the clipboard holder): told when what it watches changed. */
fun interface VoiceListener {
    fun onChanged()
}
