package elision

/** Writing an elided article back onto its word, as in French "l'" + "homme". */
object ElisionText {
    /** [clitic] joined to [host] by an apostrophe; a clitic that already ends in one keeps it. */
    fun attach(clitic: String, host: String): String =
        if (clitic.endsWith('\'') || clitic.endsWith('\u2019')) clitic + host else "$clitic'$host"
}
