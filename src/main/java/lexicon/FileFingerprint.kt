package lexicon

/** A file's state as its length and last change; a new download of the file gives a new one. */
object FileFingerprint {
    @JvmStatic
    fun of(length: Long, lastModified: Long): String = "$length:$lastModified"
}
