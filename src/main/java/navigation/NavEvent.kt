package navigation

/** A navigation request: go back to the entry at [Select.index], or back to the root. */
sealed class NavEvent {
    class Select(val index: Int, val entry: Any?) : NavEvent()

    object Reset : NavEvent()
}
