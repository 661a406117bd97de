package bilingual

/** Whether bilingual typing is on (with the language mode's code), can be turned on, or cannot. */
sealed class BilingualPreference {
    data class NextPreference(val code: String) : BilingualPreference()
    object EnabledBilingualPreference : BilingualPreference()
    object DisabledPreference : BilingualPreference()
}
