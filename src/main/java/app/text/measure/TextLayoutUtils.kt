package app.text.measure

import app.text.extractLinks

/** Helpers shared by the text and lexicon code. */
class TextLayoutUtils() {
    /** The shared instance BufferTable makes on its first construction ([kind] 0). */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this()

    /** The font resolver's platform loader (FontResolverFactory): it keeps the app context fonts load from. */
    constructor(context: android.content.Context) : this() {
        this.context = context.applicationContext
    }

    var context: android.content.Context? = null
        private set

    companion object {
        /** The shared instance, made once by BufferTable. */
        @JvmField
        var instance: TextLayoutUtils? = null

        /**
         * The ranges of [text] between [from] and [to] (counted from [from]) that a correction must leave as they are:
         * the links, addresses and numbers the text checks lock ([options]), and, when the read did not reach the
         * text's start ([hasFullPrefix] false), a word that touches the read's start, which may be the cut tail of a
         * longer token. [wholeTextKnown] tells whether the text is known to end where the read ends.
         */
        @JvmStatic
        fun findSuspectRanges(text: String, from: Int, to: Int, options: app.emphasis.Options?, hasFullPrefix: Boolean,
                              wholeTextKnown: Boolean): List<IntRange> {
            val ranges = ArrayList<IntRange>()
            for (m in text.extractLinks(options)) {
                if (m.start < to && m.end > from) ranges.add(maxOf(m.start, from) - from until minOf(m.end, to) - from)
            }
            if (!hasFullPrefix && from == 0 && to > 0 && !text[0].isWhitespace()) {
                var end = 0
                while (end < to && !text[end].isWhitespace()) end++
                ranges.add(0 until end)
            }
            return ranges
        }

        /**
         * A 64-bit FNV-1a hash of a word list's inputs: its [source], the custom and priority JSON,
         * the disabled words in sorted order, the word packs' text and the dialect [variant]. Any
         * change to one of them gives a new instance hash.
         */
        @JvmStatic
        fun hashToLong(source: String, customJson: String, disabled: Set<String>, packs: String,
                       priorityJson: String, variant: String): Long {
            var h = -0x340d631b7bdddcdbL
            for (part in listOf(source, customJson, disabled.sorted().joinToString("\n"), packs, priorityJson, variant)) {
                for (c in part + "\u0000") {
                    h = (h xor c.code.toLong()) * 0x100000001b3L
                }
            }
            return h
        }
    }
}
