package ckdt

import app.lorritec.swipe.CkdtLoader
import java.io.InputStream

/** Reads bundled and language-pack CKDT dictionaries for the decoder's lexicon. */
internal object CkdtReader {
    /** Words scored 255 (rank 0) down to 128, [progress] ticked once per word. */
    fun readWordList(stream: InputStream, progress: () -> Unit): List<Pair<String, Double>> =
        CkdtLoader.readScoredWords(stream, progress)

    /** Every word with its rank, 0 the most frequent. */
    fun readEntries(stream: InputStream): List<CkdtLoader.Entry> = CkdtLoader.readEntries(stream)
}
