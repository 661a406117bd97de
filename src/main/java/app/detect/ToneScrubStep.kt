package app.detect

/** One press understood against a [ToneScrubTrack]. */
data class ToneScrubStep(
    val engaged: Boolean,
    val index: Int,
    /** The word the cursor commits right now. */
    val word: String,
    val changed: Boolean,
    val landedHome: Boolean,
) {
    /** The step at [index] showing [word], as the picker makes it. */
    constructor(index: Int, word: String, engaged: Boolean, changed: Boolean, landedHome: Boolean) :
        this(engaged, index, word, changed, landedHome)
}
