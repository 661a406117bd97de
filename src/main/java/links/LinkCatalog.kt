package links

/** The web links the settings list. */
object LinkCatalog {
    /** A link and the address it opens. */
    class Link(@JvmField val url: String)
}
