package j2

import app.lorritec.keyboard.BoostLevel

data class DictImportPlan(
    val sourceVersion: String,
    val perLanguage: HashMap<String, Any>,
    val mergedCustomWordsByLang: LinkedHashMap<String, Any>,
    val mergedDisabledWordsByLang: LinkedHashMap<String, Any>,
    val learnedData: LearnedDataImportPlan,
    val mergedSwipePrioritiesByLang: Map<String, Map<String, BoostLevel>>,
    val source: BackupSourceInfo,
    @JvmField val newSwipePriorityCount: Int,
) : DictImportPlanFields(newSwipePriorityCount) {
    /** Each language's new custom and disabled words (perLanguage), as the settings review reads them. */
    @Suppress("UNCHECKED_CAST")
    val wordPriors: Map<String, LangChanges> get() = perLanguage as Map<String, LangChanges>

    override fun getMessage(): String = sourceVersion

    /** The swipe priorities the plan brings (newSwipePriorityCount). */
    val extraCount: Int get() = newSwipePriorityCount
}
