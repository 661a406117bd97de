package app.lorritec.keyboard.importer

/** What an import does to the flattened short-swipe mappings: keys added, removed, changed, and how many stay as they are. */
data class MappingDiff(
    val added: List<String>,
    val removed: List<String>,
    val changed: List<String>,
    val unchanged: Int,
)

/** SyncDiffRenderer's name for j2's ChangeKind (whether an imported entry is new or changes a value). */
typealias ChangeKind = j2.ChangeKind
