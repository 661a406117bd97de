package app.lorritec.keyboard

import java.text.Normalizer

/** Reads what the practice field's text completes. */
object VietlishPractice {
    /**
     * How many words of the mixed phrase ("xin chào friends") the text holds, longest first; the
     * markers are matched against the normalised text padded with a space on each side.
     */
    val progressMarkers: List<Pair<Int, String>> = listOf(
        3 to " xin chao friends ",
        2 to " xin chao ",
        1 to " xin ",
    )

    /** Lower case, without tone marks, đ as d, single spaces. */
    fun normalize(text: String): String =
        Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
            .replace('đ', 'd')
            .trim()
            .replace(Regex("\\s+"), " ")

    /**
     * Beat 0 is done when the whole mixed phrase is typed, beat 1 when the text holds a digit.
     * The backspace beat leaves no trace in the text, so the text alone never completes it.
     */
    fun analyze(text: String): PracticeAnalysis {
        var mask = 0
        if ((" " + normalize(text) + " ").contains(progressMarkers[0].second)) mask = mask or 1
        if (text.any { it in '0'..'9' }) mask = mask or 2
        return PracticeAnalysis(mask)
    }

    fun telexModeFor(id: String): vietlish.TelexMode = vietlish.TelexMode.find(id) ?: vietlish.TelexMode.SMART_AUTO
}
