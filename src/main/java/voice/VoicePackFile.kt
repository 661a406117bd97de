package voice

/** A file of a voice pack with its expected sha256 and size. */
data class VoicePackFile(val path: String, val sha256: String, val size: Long)
