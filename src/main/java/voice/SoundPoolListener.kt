package voice

import android.media.SoundPool

/** DeferredTask names it LoadCompleteListener. */
typealias LoadCompleteListener = SoundPoolListener

/**
 * Load completions of a sound pool; kind 0: the chimes of a [VoiceStatusNotifier], which may then play one asked for;
 * kind 1: the key sounds of a [app.clipboard.ClipboardHistoryWatcher.ClipboardHistoryState], which may play once loaded.
 */
class SoundPoolListener(val kind: Int, val target: Any) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        if (kind == 1) {
            if (status == 0) (target as app.clipboard.ClipboardHistoryWatcher.ClipboardHistoryState).loadedIds.add(sampleId)
            return
        }
        val notifier = target as VoiceStatusNotifier
        // 0 is success
        if (status != 0) return
        synchronized(notifier.lock) {
            notifier.loadedSampleIds.add(sampleId)
            if (pool !== notifier.soundPool) return
            if (sampleId == notifier.startSoundId) notifier.startLoaded = true
            if (sampleId == notifier.stopSoundId) notifier.stopLoaded = true
            notifier.flushPending(pool)
        }
    }
}
