package app.lorritec.keyboard

/**
 * Result of an edit. `Apply` carries the new content.
 */
internal sealed class EditAction {
    object Reset : EditAction()

    object Dismiss : EditAction()

    /**
     * Only Apply carries content; Reset and Dismiss are singletons with no data.
     */
    data class Apply(
        val content: String,
    ) : EditAction()
}
