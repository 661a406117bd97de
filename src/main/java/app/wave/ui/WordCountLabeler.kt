package app.wave.ui

/** The swipe pill's word-count label: ResourceStringResolver (from the app's resources) or WordCountLabelFunction (English). */
fun interface WordCountLabeler {
    fun label(wordCount: Int): String
}
