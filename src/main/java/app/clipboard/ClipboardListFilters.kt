/*
 * Immutable clipboard list filter settings: a date cutoff with enable and direction flags, tags
 * with a match-all flag, status toggles, private-only, and size bounds.
 */
package app.clipboard

data class ClipboardListFilters(
    val dateEnabled: Boolean,
    val dateBefore: Boolean,
    val dateTimestamp: Long,
    val tags: Set<String>,
    val tagsMatchAll: Boolean,
    val statusActive: Boolean,
    val statusPlanned: Boolean,
    val statusCompleted: Boolean,
    val privateOnly: Boolean,
    val sizeMinimum: Long,
    val sizeMaximum: Long?
) {
    /**
     * This is an alias that reads tagsMatchAll.
     */
    val tagMatchAll: Boolean get() = tagsMatchAll
}
