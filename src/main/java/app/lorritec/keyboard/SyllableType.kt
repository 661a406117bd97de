package app.lorritec.keyboard

/** What a spelling is as a Vietnamese syllable: not one, the start of one, or a whole one. */
enum class SyllableType { INVALID, PREFIX, WORD }
