package catalog

/** A download catalog's keys. */
object Catalog {
    /** The key that names one version of an entry: its id and version. */
    fun keyFor(id: String, version: String): String = "$id@$version"
}
