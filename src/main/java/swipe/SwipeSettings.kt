package swipe

/** The swipe typing settings' values. */
object SwipeSettings {
    /** The swipe engine, by its stored swipe_engine_mode value; anything unknown is the CTC engine. */
    enum class Engine(val value: String) {
        CTC("ctc"),
        GEOMETRIC("geometric");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): Engine = entries.firstOrNull { it.value == value } ?: CTC
        }
    }
}
