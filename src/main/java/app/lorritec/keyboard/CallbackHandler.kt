package app.lorritec.keyboard

import android.content.SharedPreferences
import java.util.Locale

/**
 * The words of [language] switched off (the string set disabled_words_<lang> in the keyboard's preferences), as the
 * user-word tasks ([UserWordRemovalTask], [SuggestionRefreshTask]) and their undo ([ReloadCallback]) edit it.
 */
class CallbackHandler(@JvmField val prefs: SharedPreferences, @JvmField val language: String) {
    /** The preference key of the set. */
    fun key(): String = "disabled_words_" + language.lowercase(Locale.ROOT)
}

/** The same store under the names that [UserWordRemovalTask] and [SuggestionRefreshTask] give it. */
typealias RemovedWordsStore = CallbackHandler
typealias InputKeyMap = CallbackHandler

/** What [UserWordRemovalTask] posts its result through (the typing session) and the strip its toast shows on. */
typealias DictionaryService = InputSession
typealias WordRemovalCallback = CandidateView
