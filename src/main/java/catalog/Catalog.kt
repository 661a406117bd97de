package catalog

/** A list of items the settings offer to pick from. */
object Catalog {
    /** One item, known by its [id]. */
    class Item(@JvmField val id: String)
}
