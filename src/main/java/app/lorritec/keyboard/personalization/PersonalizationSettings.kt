package app.lorritec.keyboard.personalization

import android.content.SharedPreferences

/** The learning settings that the stores read on each use. */
object PersonalizationSettings {
    const val KEY_LEARNED_WORD_CAPACITY = "learned_word_capacity"
    const val DEFAULT_LEARNED_WORD_CAPACITY = 5000

    /** How many learned words are kept. */
    fun learnedWordCapacity(preferences: SharedPreferences): Int =
        preferences.getInt(KEY_LEARNED_WORD_CAPACITY, DEFAULT_LEARNED_WORD_CAPACITY)
}
