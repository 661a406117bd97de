package app.text.measure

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
