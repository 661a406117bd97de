/*
 * Scans the activity's chosen languages for contraction collisions, saves the findings in shared
 * preferences and, when any pack collides, fills the activity's collision state and opens its
 * dialog. Everything runs in the activity's lifecycleScope: the scan and the preference write on
 * the IO dispatcher, the state changes back on the launching context after both.
 */
package app.settings.backup

import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.CollisionScanner
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object SettingsCollisionScanHandlers {
    @JvmStatic
    fun rescanContractionCollisions(activity: SettingsActivity) {
        // A set, so a language chosen in two slots is scanned once.
        val languages = setOf(
            activity.primaryLanguage(),
            activity.secondaryLanguage(),
            activity.tertiaryLanguage.value as String,
            activity.quaternaryLanguage.value as String
        )
        activity.lifecycleScope.launch {
            // A failed scan is dropped silently.
            val report = withContext(Dispatchers.IO) {
                // runCatching maps a thrown scan to null, so the previously saved collisions stay
                // as they were.
                runCatching {
                    CollisionScanner.scanCollisions(activity, languages)
                }.getOrNull()
            } ?: return@launch
            withContext(Dispatchers.IO) {
                val payload = JSONObject()
                for ((agg, contractors) in report.packCollisions) {
                    payload.put(agg, JSONArray(contractors.toList()))
                }
                // The scope is saved as the scanned languages joined by commas.
                DirectBootAwarePreferences.get_shared_preferences(activity).edit()
                    .putString("contraction_pack_collisions", payload.toString())
                    .putString(
                        "contraction_pack_collisions_scope",
                        report.scannedLanguages.toList().joinToString(",")
                    ).apply()
            }
            // An empty report still overwrites the saved map above but leaves the dialog state
            // unchanged.
            if (report.packCollisions.isNotEmpty()) {
                activity.collisionCount.intValue = report.packCollisions.size
                activity.collisionExamples.value = report.examples
                activity.collisionLanguages.value = report.scannedLanguages.toList().joinToString(", ")
                activity.showCollisionDialog.value = true
            }
        }
    }
}

/** The rescan under the top-level name the language pickers' lambdas call. */
fun rescanContractionCollisions(activity: SettingsActivity) = SettingsCollisionScanHandlers.rescanContractionCollisions(activity)
