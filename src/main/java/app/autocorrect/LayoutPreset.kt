package app.autocorrect

/**
 * How autocorrect ranks its candidates: CHANNEL weighs each candidate by a noisy-channel energy
 * of the typed keys against the word's frequency; BAND keeps the candidates within a score band
 * of the best and takes the most frequent. Stored by [key]; the settings' ranking choice lists them in this order.
 */
enum class LayoutPreset(val key: String) {
    BAND("band"),
    CHANNEL("channel");

    /** The stored preference value. */
    val id: String get() = key

    companion object {
        /** The preset stored under [key]; an unknown or missing key gives CHANNEL. */
        @JvmStatic
        fun fromKey(key: String?): LayoutPreset = entries.firstOrNull { it.key == key } ?: CHANNEL
    }
}
