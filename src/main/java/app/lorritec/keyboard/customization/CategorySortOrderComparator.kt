/*
 * Orders categories by ascending sortOrder; every compared element must be a
 * CommandRegistry.Category, or the cast fails.
 */
package app.lorritec.keyboard.customization

class `CategorySortOrderComparator`<T> : kotlin.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return kotlin.comparisons.compareValues(
            (a as CommandRegistry.Category).sortOrder,
            (b as CommandRegistry.Category).sortOrder
        );
    }
}
