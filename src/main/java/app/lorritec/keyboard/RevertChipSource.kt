package app.lorritec.keyboard

/** Gives the word that the suggestion bar's revert chip offers to restore, or null for no chip. */
fun interface RevertChipSource {
    fun revertableWord(): String?
}
