package z2

/** The practice beat ids under their shortened name. */
typealias l_2 = app.practice.Beat

/** The live Telex mode under its shortened name. */
typealias m_2 = vietlish.TelexMode

/** The beat's id, as the practice options carry it. */
val l_2.e: Int get() = id

/** The mode's id, as the practice options carry it. */
val m_2.e: String get() = id
