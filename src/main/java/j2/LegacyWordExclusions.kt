package j2

data class LegacyWordExclusions(
    val custom: Set<LangWord> = emptySet(),
    val disabled: Set<LangWord> = emptySet(),
    val includePriorities: Boolean = true,
) {
    companion object {
        val DEFAULT = LegacyWordExclusions()
    }
}
