package app.wave.ui

/** The English texts of the swipe pill, for WordCountLabelFunction where no app resources are at hand. */
internal object EnglishLabels
