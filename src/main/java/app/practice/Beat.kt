package app.practice

/** A practice beat the keyboard coaches, by its number in the practice entry. */
enum class Beat(val id: Int) {
    BEAT_1_VIETLISH(1),
    BEAT_2_FLICK_DIGIT(2),
    BEAT_3_BACKSPACE_DRAG(3);

    companion object {
        @JvmStatic
        fun find(id: Int): Beat? = entries.firstOrNull { it.id == id }
    }
}

/** The method named in a practice entry: the live Telex mode. */
typealias BackupHeader = vietlish.TelexMode
