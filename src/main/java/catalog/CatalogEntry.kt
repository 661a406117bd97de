package catalog

/** A hit in a download catalog: the [source] that lists it, and the [id] and [version] of what it offers. */
class CatalogEntry(val source: String, val id: String, val version: String)
