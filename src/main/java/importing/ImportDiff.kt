package importing

/** How an import would change what is stored: the entries it adds, changes and removes, and those it leaves. */
data class ImportDiff(
    @JvmField val added: Int,
    @JvmField val changed: Int,
    @JvmField val removed: Int,
    @JvmField val unchanged: Int,
)
