package app.listeners

/**
 * Something that reloads when its source changes (reset) and follows a view's window
 * attachment (ClipboardWindowListener calls onAttached and onDetached).
 */
interface Resettable {
    fun reset()

    fun onAttached()

    fun onDetached()
}
