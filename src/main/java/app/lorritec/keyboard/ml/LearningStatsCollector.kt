package app.lorritec.keyboard.ml

import android.content.Context
import app.lorritec.keyboard.ClipboardHistoryService
import app.lorritec.keyboard.personalization.PersonalizationStore
import settings.LearningStats

/** Counts the learned data the privacy section shows and clears. */
object LearningStatsCollector {
    @JvmStatic
    fun collectStats(context: Context): LearningStats {
        val usages = PersonalizationStore.getInstance(context).usages()
        val clips = try {
            ClipboardHistoryService.getInstance(context).currentClips().size
        } catch (e: RuntimeException) {
            0
        }
        // The learned words are the vocabulary; those used more than once count as frequencies.
        return LearningStats(usages.size, 0, usages.count { it.usageCount > 1 }, clips, false)
    }

    /** Forgets every learned word. */
    @JvmStatic
    fun clearLearnedData(context: Context) = PersonalizationStore.getInstance(context).clear()

    /** Drops the clipboard history (pinned clips stay). */
    @JvmStatic
    fun clearClipboardHistory(context: Context) {
        val service = ClipboardHistoryService.getInstance(context)
        for (clip in service.currentClips()) service.removeEntry(app.lorritec.keyboard.KeyboardTab.HISTORY, clip)
    }
}
