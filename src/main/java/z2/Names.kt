package z2

/** The practice beat ids under their shortened name. */
typealias l_2 = app.practice.Beat

/** The live Telex mode under its shortened name. */
typealias m_2 = vietlish.TelexMode
