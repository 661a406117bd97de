package j2

data class LegacyWordExclusions(
    val custom: Set<LangWord> = emptySet(),
    val disabled: Set<LangWord> = emptySet(),
    val includePriorities: Boolean = true,
) {
    /** The exclusions under the names the settings review reads: custom words, disabled words, the swipe priorities. */
    val excludedScored: Set<LangWord> get() = custom
    val excludedListed: Set<LangWord> get() = disabled
    val includeExtra: Boolean get() = includePriorities

    companion object {
        val DEFAULT = LegacyWordExclusions()
    }
}
