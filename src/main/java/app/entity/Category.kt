package app.entity

/** The kind of app that a field belongs to, as PackageCategoryClassifier reads it from the package and the field. */
enum class Category { GENERAL, CODE, WORK, CHAT }

/**
 * An editor's profile: its [category], whether it learns, the work and chat style blends, whether the dictionary
 * is restored, and where the category came from.
 */
data class Bounds(
    val category: Category,
    val allowLearning: Boolean,
    val addDiacritics: Float,
    val casualMode: Float,
    val restoreDictionary: Boolean,
    val source: Source,
) {
    enum class Source { FALLBACK, EXACT_PACKAGE, PACKAGE_PREFIX, PACKAGE_KEYWORD, EDITOR_FACT }
}
