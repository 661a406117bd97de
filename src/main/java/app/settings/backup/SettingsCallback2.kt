/*
 * Runs one of five settings callbacks, chosen by callbackKind, after casting the argument and the
 * three slots to the types that body needs; a mismatched type throws ClassCastException. The
 * bodies cover a full-backup passphrase prompt, two lazy-list builders, a check that commits
 * pending input, and a theme label-scale update.
 */
package app.settings.backup

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.detect.UndoRopeTrack
import j2.DictImportPlan
import app.lorritec.keyboard.ImportSource
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ConfigContent
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.LazyEntryList
import app.lorritec.keyboard.OptionItemContent
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SettingsRowContent
import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.ThemeSpec
import util.UriTextReader
import settings.SettingsActionHandler

/** One lambda class shared by several settings callbacks; [callbackKind] selects the body and the
 *  slots hold the values it captured. */
internal class SettingsCallback2(
    private val slotA: Any?,
    private val slotB: Any?,
    private val slotC: Any?,
    private val callbackKind: Int,
) : (Any?) -> Unit {

    override fun invoke(activity: Any?) {
        when (callbackKind) {
            0 -> {
                activity as SettingsActivity
                // Kind 0 passes the decrypt error and the passphrase characters to the activity,
                // and records the full-backup import from slotC's Uri as the pending import.
                slotA as BackupRestoreManager.BackupDecryptException; slotB as CharArray; slotC as Uri
                activity.handleDecryptException(
                    slotA, slotB,
                    R.string.backup_restore_passphrase_title, R.string.backup_restore_passphrase_message,
                    PendingPassphraseImport(ImportSource.FULL_BACKUP, slotC)
                )
            }
            1 -> {
                activity as LazyListScope
                slotA as DictImportPlan; slotB as MutableState<Any?>; slotC as MutableState<Any?>
                val plan = slotA
                // Learned data gets a list item only if there is at least one bigram or trigram
                // entry, or vocabulary is present; for example, 0 bigrams, 0 trigrams and no
                // vocabulary make takeIf return null, so no item is added.
                plan.learnedData.takeIf {
                    it.bigramEntries > 0 || it.trigramEntries > 0 || it.vocabularyPresent
                }?.let { activity.item("learned-data") { ConfigContent(plan).invoke(this, currentComposer, 0) } }
                activity.LazyEntryList(plan.perLanguage, "", slotB, slotC)
                if (plan.newSwipePriorityCount > 0) activity.item("swipe-priorities") { SettingsRowContent(plan).invoke(this, currentComposer, 0) }
            }
            2 -> {
                activity as LazyListScope
                slotA as List<Any?>; slotB as Array<String>; slotC as SettingsActionHandler
                val handler = slotC
                @Suppress("UNCHECKED_CAST")
                val content = OptionItemContent(slotA as List<String>, slotB, handler)
                // Adds one lazy item per option, with indices 0 until slotA.size.
                activity.items(slotA.size) { i -> content(this, i) }
            }
            3 -> {
                val value = activity as String
                slotA as UndoRopeTrack; slotB as InputController; slotC as InputController.Pending
                // The identity check ignores a callback whose captured Pending is no longer the
                // controller's current one, so a stale callback cannot commit.
                if (value in slotA.cumulativePrefixes && slotB.currentPending === slotC) {
                    slotC.matched = true
                    UriTextReader.pendingRefresh = true
                    // A failed commit resets the pending state instead of leaving it marked as
                    // matched.
                    if (!slotB.tryCommit(slotC, value)) slotB.resetPending()
                }
            }
            else -> {
                // Any kind other than 0 to 3 takes the argument as the new label scale and passes
                // on a copied ThemeSpec in which only the preview's labelScale has changed.
                activity as Float
                slotA as (ThemeSpec) -> Unit; slotB as ThemeSpec; slotC as LookPreview
                slotA(
                    slotB.copy(preview = slotC.copy(labelScale = activity))
                )
            }
        }
    }
}
