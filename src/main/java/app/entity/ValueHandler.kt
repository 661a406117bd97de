/*
 * Runs one of four actions chosen by kind, using the argument p1 and target. The actions are a
 * letter lookup in a LetterIndex entry, a filter on personalization tendencies, the import-result
 * dialog on the settings screen, and setting a boolean state. Kind 2 builds its message line by
 * line from the import counts, leaves out any count that is zero, and shows the message through
 * showErrorDialog.
 */
package app.entity

import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.Pd
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.TextHelper
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.settings.backup.showErrorDialog
import app.support.ActivitySupport

class ValueHandler(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Letters map to indices starting at 'a'.
                val letter = (p1 as Char).code - 97
                return LetterIndex.lookup(target as LetterIndex.Entry, letter)
            }
            1 -> {
                val _key = p1 as Map.Entry<*, *>
                val key = _key.key as PersonalizationModel.TendencyKey
                val value = _key.value as PersonalizationModel.TendencyValue
                // Names without the prefix are used unchanged.
                val word = key.name.removePrefix("rewrite:")
                if (PersonalizationModel.isTracked(word, key.variant)) {
                    // A tracked word matches only with a count from 1 to 4, so a count of 5
                    // returns false.
                    return 1 <= value.count && value.count < 5
                }
                return false
            }
            2 -> {
                val activity = p1 as SettingsActivity
                ActivitySupport.prepare(activity)
                val title = activity.getString(2131820900)
                // Message lines are looked up through Pd over the activity's resources, while the
                // title comes from the activity directly.
                val formatProvider = Pd(activity.resources)
                val result = target as BackupRestoreManager.ImportResult
                val message = buildString {
                    append(formatProvider.getString(2131820898))
                    append("\n\n")
                    // The imported count is always appended, even when it is zero.
                    TextHelper.appendFormatted(formatProvider, 2131820866, arrayOf<Any?>(result.importedCount), this, '\n')
                    val excludedByUserCount = result.excludedByUserCount
                    if (excludedByUserCount > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820874, arrayOf<Any?>(excludedByUserCount), this, '\n')
                    }
                    val skippedCount = result.skippedCount
                    if (skippedCount > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820904, arrayOf<Any?>(skippedCount), this, '\n')
                    }
                    val shortSwipeCustomizationsImported = result.shortSwipeCustomizationsImported
                    if (shortSwipeCustomizationsImported > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820911, arrayOf<Any?>(shortSwipeCustomizationsImported), this, '\n')
                    }
                    val customThemesImported = result.customThemesImported
                    if (customThemesImported > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820870, arrayOf<Any?>(customThemesImported), this, '\n')
                    }
                    val customWordsAdded = result.customWordsAdded
                    if (customWordsAdded > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820871, arrayOf<Any?>(customWordsAdded), this, '\n')
                    }
                    val disabledWordsAdded = result.disabledWordsAdded
                    if (disabledWordsAdded > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820873, arrayOf<Any?>(disabledWordsAdded), this, '\n')
                    }
                    val swipePrioritiesAdded = result.swipePrioritiesAdded
                    if (swipePrioritiesAdded > 0) {
                        TextHelper.appendFormatted(formatProvider, 2131820914, arrayOf<Any?>(swipePrioritiesAdded), this, '\n')
                    }
                    // A source version of unknown is left out.
                    if (result.sourceVersion != "unknown") {
                        TextHelper.appendFormatted(formatProvider, 2131820913, arrayOf<Any?>(result.sourceVersion), this, '\n')
                    }
                    val sourceScreenWidth = result.sourceScreenWidth
                    // Added only when the source width is known and differs from the current
                    // width. Heights are passed but not compared, so 1080x2400 against 1080x2340
                    // adds nothing.
                    if (sourceScreenWidth > 0 && sourceScreenWidth != result.currentScreenWidth) {
                        // An extra newline comes before the screen size note.
                        append('\n')
                        TextHelper.appendFormatted(formatProvider, 2131820907,
                            arrayOf<Any?>(result.sourceScreenWidth, result.sourceScreenHeight, result.currentScreenWidth,
                                result.currentScreenHeight), this, '\n')
                    }
                }
                showErrorDialog(
                    activity = activity,
                    title = title,
                    message = message.trim()
                )
                return Unit
            }
            else -> {
                val state = target as P.c0_2<Boolean>
                // p1 must be a Boolean, and any other value fails the cast.
                state.value = p1 as Boolean
                return Unit
            }
        }
    }

    /**
     * index is not used. The handler keeps only entry and runs as kind 0.
     */
    constructor(index: LetterIndex, entry: LetterIndex.Entry) : this(0, entry)
}
