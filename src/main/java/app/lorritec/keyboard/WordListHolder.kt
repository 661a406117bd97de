package app.lorritec.keyboard

/** The words that Ok's kind 5 check reads before it answers; none are kept here. */
object WordListHolder {
    @JvmField val words: List<String> = emptyList()
}

/** The table that Ok's kind 9 check reads before it answers; it holds nothing here. */
object LookupTable {
    @JvmField val map: LinkedHashMap<Any?, Any?> = LinkedHashMap()
}
