package app.lorritec.settings

import app.effects.FileEntryHolder
import androidx.compose.runtime.DisposableEffectResult

/** The mount count of [key] in [holder], handed back by the effect that raised it: disposing lowers it again. */
class SearchKeyCount(private val holder: FileEntryHolder, private val key: String) : DisposableEffectResult {
    override fun dispose() {
        val counts = holder.map
        // A missing entry counts as 1, so the count never goes negative and the entry is removed.
        val remaining = (counts[key] ?: 1) - 1
        if (remaining <= 0) counts.remove(key) else counts[key] = remaining
    }
}
