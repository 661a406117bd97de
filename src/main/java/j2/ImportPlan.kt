package j2

/**
 * What a settings import would change, read before anything is applied: the new value of each
 * preference that differs from the current one, and the file's settings as read.
 */
class ImportPlan(
    override val sourceVersion: String,
    val changes: Map<String, Any?>,
    val json: String,
    /** The file's keys that the import skips, with why. */
    val skipped: List<Engine> = emptyList(),
    /** How many custom themes the file brings (SettingsImporter's themesCount). */
    val themesCount: Int = 0,
) : ImportPlanFields(changes.size), dict.DictRestorePlan {
    /** How many preferences the import would change. */
    val importableCount: Int get() = changes.size

    /** What the import sets; a settings import removes nothing and reads no error into the plan. */
    val toAdd: Map<String, Any?> get() = changes
    val toRemove: List<String> get() = emptyList()
    /** What the plan brings in: its changed preferences and its custom themes. */
    val wordCount: Int get() = changes.size + themesCount
    val skipCount: Int get() = skipped.size
    val error: String? get() = null

    /** The plan's changes as the review lists them, one "key: new value" each. */
    @JvmField val entries: List<String> = changes.map { (key, value) -> "$key: $value" }

    /** The keys of the preferences the plan changes (the review's check boxes leave some out). */
    val words: Set<String> get() = changes.keys

    /**
     * The dictionary words the import carries as a dictionary plan, for the review to list; a settings file's plan
     * (SettingsImporter) carries none: its words travel as its custom_words and disabled_words preferences.
     */
    val predictionPriors: DictImportPlan? = null
}
