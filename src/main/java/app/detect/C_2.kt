package app.detect

/**
 * The compiled form's short name for a detector class whose kind enum [a_2] tags the first value
 * of the pairs that cylebex.SortComparator's default order sorts (by the kinds' declaration order).
 * Only the enum's ordinal is read; no caller names its constants.
 */
class C_2 {
    enum class a_2
}
