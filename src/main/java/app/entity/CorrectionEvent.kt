package app.entity

/**
 * One correction that the user made in an app: the [original] text and its [replacement], stamped with the
 * memory's wipe [generation], the editor session and the edit operation, which EntityMemory counts once.
 */
class CorrectionEvent(
    val packageName: String?,
    val original: String,
    val replacement: String,
    val generation: Long,
    val editorSessionId: Long,
    val editOpId: Long,
)

/** The scope that an app's learned names and corrections are kept under: its normalized package name. */
object PackageScopes {
    fun scopeOf(packageName: String?): String = PackageCategoryClassifier.normalizeText(packageName)
}

/** The kinds an app slot's score byte names, by index: the app categories. */
object SlotKinds {
    val all: List<Category> = Category.entries
}
