package j2

import app.lorritec.keyboard.BackupRestoreManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.entity.DispatchFunction
import kotlin.jvm.internal.Ref

object LearnedDataImporter {

    data class Counts(
        val bigrams: Int = 0,
        val trigrams: Int = 0,
        val vocabulary: Int = 0,
        // Entries that were present in the backup but not restored.
        val skippedEntries: Int = 0,
        // Sections, or "section/key" paths, whose import failed.
        val failedSections: List<String> = emptyList(),
    ) {
        /** True when learned-data import did not fully restore the backup. */
        fun hasProblems(): Boolean = skippedEntries > 0 || failedSections.isNotEmpty()
    }

    /**
     * Imports one learned-data section: every key of the section object must map to a JSON
     * array, which is handed to [parse] as text together with its key.
     *
     *   - a section that is not a JSON object, a key that is not an array, or a key whose
     *     [parse] throws is recorded in [failedSections] and contributes 0; the loop goes on
     *     with the remaining keys
     *   - when [parse] returns a count below the array length, the difference is added to
     *     [skipped] and a warning is logged
     *
     * Returns the sum of the counts returned by [parse].
     */
    fun importSection(
        obj: JsonObject,
        reasons: DispatchFunction,
        failedSections: ArrayList<String>,
        skipped: Ref.IntRef,
        section: String,
        parse: (String, String) -> Int,
    ): Int {
        val node = obj[section] ?: return 0
        if (node !is JsonObject) {
            BackupRestoreManager.log("Learned-data section $section is not an object; skipped", null)
            failedSections.add(section)
            return 0
        }
        var total = 0
        for ((key, value) in node.entrySet()) {
            if (value !is JsonArray) {
                BackupRestoreManager.log("Learned-data ${section}/${key} is not an array; skipped", null)
                failedSections.add("$section/$key")
                continue
            }
            val jsonSize = value.size()
            val n = try {
                parse(key, value.toString())
            } catch (e: Exception) {
                BackupRestoreManager.log("Learned-data ${section}/${key} import failed", e)
                failedSections.add("$section/$key")
                continue
            }
            if (n < jsonSize) {
                val dropped = jsonSize - n
                BackupRestoreManager.log(
                    "Learned-data ${section}/${key}: $dropped of $jsonSize entries not restored",
                    null,
                )
                skipped.element += dropped
            }
            total += n
        }
        return total
    }
}
