/*
 * Bundles a selector and a captured payload into one function type so that different small lambdas
 * share a class. invoke casts the payload and its argument to the types its branch expects, and
 * any type not listed falls through to WordPredictor.isCorrectionTarget. Branches 2, 3 and 8 run
 * for their effect and return Unit.
 */
package decode

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.ResourceLines
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.WordPredictor
import org.xmlpull.v1.XmlPullParser
import app.lorritec.settings.PreferenceWriter
import app.settings.backup.showErrorDialog
import app.settings.backup.showImportFailure

// Runs one of several small actions on its argument, chosen by [type].
open class DispatchingFunction(private val type: Int, private val payload: Any?) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (type) {
    // A missing key returns null, and a non-Int value throws ClassCastException.
    0 -> (payload as Map<*, *>).get(p1 as String) as Int?
    1 -> (payload as ContractionManager).getPairedContractions(p1 as String)
    2 -> {
      val settingsActivity = p1 as SettingsActivity
      val backupResult = payload as BackupRestoreManager.FullBackupImportResult
      // On success, preferences are reloaded before the summary is built and shown.
      if (backupResult.success) {
  PreferenceWriter.reload(settingsActivity)
  val title = settingsActivity.getString(2131820896)
  val stringProvider = ResourceStringProvider(settingsActivity.getResources())
  val summary = buildString {
    append(stringProvider.getString(2131820891))
    append("\n\n")
    ResourceLines.appendLine(stringProvider, 2131820897, arrayOf<Any>(backupResult.configKeysApplied), this, '\n')
    ResourceLines.appendLine(stringProvider, 2131820888, arrayOf<Any>(backupResult.customWordsImported), this, '\n')
    ResourceLines.appendLine(stringProvider, 2131820890, arrayOf<Any>(backupResult.disabledWordsImported), this, '\n')
    val swipePriorityCount = backupResult.swipePrioritiesImported
    // Optional lines appear only for counts above zero or when a flag or version is set. The other
    // counts are always listed, even at zero.
    if (swipePriorityCount > 0) {
      ResourceLines.appendLine(stringProvider, 2131820914, arrayOf<Any>(swipePriorityCount), this, '\n')
    }
    val customThemesImported = backupResult.customThemesImported
    if (customThemesImported > 0) {
      ResourceLines.appendLine(stringProvider, 2131820870, arrayOf<Any>(customThemesImported), this, '\n')
    }
    if (backupResult.learnedDataIncomplete) {
      ResourceLines.appendLine(stringProvider, 2131820901, arrayOf<Any>(), this, '\n')
    }
    ResourceLines.appendLine(stringProvider, 2131820884, arrayOf<Any>(backupResult.clipboardEntriesImported), this, '\n')
    ResourceLines.appendLine(stringProvider, 2131820885, arrayOf<Any>(backupResult.clipboardEntriesSkipped), this, '\n')
    val clipboardEntriesTooLarge = backupResult.clipboardEntriesTooLarge
    if (clipboardEntriesTooLarge > 0) {
      // This count uses a plural resource, so its wording follows the number.
      append(stringProvider.resources.getQuantityString(2131689484, clipboardEntriesTooLarge, *arrayOf<Any>(clipboardEntriesTooLarge)))
      append('\n')
    }
    val clipboardSourceOversized = backupResult.clipboardSourceOversized
    if (clipboardSourceOversized > 0) {
      ResourceLines.appendLine(stringProvider, 2131820912, arrayOf<Any>(clipboardSourceOversized), this, '\n')
    }
    ResourceLines.appendLine(stringProvider, 2131820902, arrayOf<Any>(backupResult.mediaFilesRestored), this, '\n')
    val sourceAppVersion = backupResult.sourceAppVersion
    if (sourceAppVersion != null) {
      ResourceLines.appendLine(stringProvider, 2131820913, arrayOf<Any>(sourceAppVersion), this, '\n')
    }
  }
  // trim drops the newline left after the last line.
  settingsActivity.showErrorDialog(title, summary.trim())
      } else {
  // On failure, only errorReason is passed on, together with the two string ids.
  settingsActivity.showImportFailure(2131820893, 2131820892, backupResult.errorReason)
      }
      Unit
    }
    3 -> {
      val settingsActivity = p1 as SettingsActivity
      val importedUri = payload as Uri
      // The URI is saved to preferences first, then the observable value is updated, and
      // refreshCustomRulesStatus runs after both.
      PreferenceWriter.putString(settingsActivity, "clipboard_custom_rules_uri", importedUri.toString())
      settingsActivity.clipboardRulesUri.value = importedUri.toString()
      settingsActivity.refreshCustomRulesStatus()
      Unit
    }
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts dp to pixels and truncates. For
    // example, 3 dp at density 2.625 gives 7.875, returned as 7.
    4 -> TypedValue.applyDimension(1, (p1 as Int).toFloat(), (payload as Context).getResources().getDisplayMetrics()).toInt()
    5 -> (payload as InputController).resolveWord(p1 as String)
    6 -> Keyboard2View.handleKeyValue(payload as Keyboard2View, p1 as KeyValue)
    // A null namespace looks the attribute up by its bare name, and a missing attribute gives
    // null.
    7 -> (payload as XmlPullParser).getAttributeValue(null, p1 as String)
    8 -> {
      C0.y_2.g(p1 as C0.C_2, payload as String)
      Unit
    }
    else -> WordPredictor.isCorrectionTarget(payload as WordPredictor, p1 as String)
  }
}
