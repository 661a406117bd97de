package app.lorritec.keyboard

import android.content.Context

/** The Vietlish decoder's data: the tap syllables and the dictionary built from them. */
object VietlishDecoderStore {
    /** Reads the syllables and builds the dictionary ahead of the first swipe. */
    @JvmStatic
    fun warmUp(context: Context) {
        VietDictionaryCache.dictionaryFor(context)
    }
}
