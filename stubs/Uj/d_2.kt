// Stands in for a text library's accent folding under its shortened compiled-form name Uj.d_2:
// f gives the string with its accents taken off ("é" to "e", "ư" to "u"), as AdaptiveTouchUpdater maps a letter to its key.
package Uj

import java.text.Normalizer

object d_2 {
    @JvmStatic
    fun f(s: String): String = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
        .replace('đ', 'd').replace('Đ', 'D')
}
