// Stand-in for Jetpack Compose's LazyListItemInfo under its shortened compiled-form name C.p_2; the real-name
// LazyListItemInfo extends it. index is the item's index in the list.
package C

interface p_2 {
    val index: Int
}
