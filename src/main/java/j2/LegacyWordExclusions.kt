package j2

data class LegacyWordExclusions(
    val custom: Set<LangWord> = emptySet(),
    val disabled: Set<LangWord> = emptySet(),
    val includePriorities: Boolean = true,
) : r_2 {
    companion object {
        val DEFAULT = LegacyWordExclusions()
    }
}
