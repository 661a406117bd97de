package packs

/** A pack's description as its details show it: title, summary and the description's parts. */
data class PackDescription(
    @JvmField val title: String,
    @JvmField val summary: String?,
    @JvmField val parts: List<Part>,
) {
    /** One part of the description: a list item, or plain text. */
    data class Part(@JvmField val text: String, @JvmField val isItem: Boolean)

    companion object {
        /** The description splits at line breaks. */
        @JvmField
        val SPLIT_REGEX = Regex("\\s*\\n\\s*")

        /** An item line starts with a bullet or a dash. */
        @JvmField
        val ITEM_REGEX = Regex("^[•*-]\\s*.+")
    }
}
