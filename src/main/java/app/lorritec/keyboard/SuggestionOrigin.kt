package app.lorritec.keyboard

/** Where a suggestion on the strip came from; [SuggestionMeta] carries it with each word. */
enum class SuggestionOrigin {
    NEXT_WORD, TYPO_CORRECTION, DICTIONARY_PREFIX, USER_SELECTED, SWIPE_GEOMETRIC, SWIPE_NEURAL;

    companion object {
        /** The origin of the words a swipe decoder of [mode] gave. */
        @JvmStatic
        fun fromMode(mode: swipe.SwipeSettings.Engine): SuggestionOrigin =
            if (mode == swipe.SwipeSettings.Engine.GEOMETRIC) SWIPE_GEOMETRIC else SWIPE_NEURAL
    }
}
