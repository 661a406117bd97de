package panel

/** A panel shown over the keyboard; each showing is a [Session], and [dismiss] closes the one shown. */
open class PanelController {
    /** One showing of the panel. */
    open class Session

    /** The showing now open; null while the panel is closed. */
    @JvmField var activeSession: Session? = null

    open fun dismiss() {
        activeSession = null
    }
}
