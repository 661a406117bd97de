/*
 * Sealed hierarchy with exactly three cases, so a `when` over them needs no `else` branch.
 */
package app.detect

sealed interface CyclePreference {
    data object Disabled : CyclePreference
    data object EnableBilingual : CyclePreference
    /**
     * This is the only case that carries a value, and it is compared by that string.
     */
    data class CyclePriority(val nextPref: String) : CyclePreference
}
