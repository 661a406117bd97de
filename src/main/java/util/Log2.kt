package util

import app.lorritec.keyboard.R
import app.lorritec.keyboard.SuggestionOrigin

/** The labels of the suggestion explanation: where a suggestion came from. */
object Log2 {
    /** The string resource naming [origin] on the explanation's source line. */
    @JvmStatic
    fun labelRes(origin: SuggestionOrigin): Int = when (origin) {
        SuggestionOrigin.NEXT_WORD -> R.string.tip_origin_next_word
        SuggestionOrigin.TYPO_CORRECTION -> R.string.tip_origin_typo_correction
        SuggestionOrigin.DICTIONARY_PREFIX -> R.string.tip_origin_dictionary_prefix
        SuggestionOrigin.USER_SELECTED -> R.string.tip_origin_user_selected
        SuggestionOrigin.SWIPE_GEOMETRIC -> R.string.tip_origin_swipe_geometric
        SuggestionOrigin.SWIPE_NEURAL -> R.string.tip_origin_swipe_neural
    }
}
