package app.lorritec.keyboard

/**
 * An action over a collection, chosen by [kind]. Kind 5 is the GIF long-press menu's keywords row: the GIF's
 * keywords are shown on the suggestion bar of the keyboard ([target] is its KeyboardSizeListener).
 */
class CollectionAction(val items: Collection<*>, val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        val listener = target as KeyboardSizeListener
        listener.service.showSuggestionBarMessage(items.joinToString(", "))
        return Unit
    }
}
