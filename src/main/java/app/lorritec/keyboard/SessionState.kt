package app.lorritec.keyboard

import java.util.Locale

/** A word choice session (WordChipComposable): the language its words are shown in. */
class SessionState(val locale: Locale)
