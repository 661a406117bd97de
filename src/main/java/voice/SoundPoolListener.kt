package voice

import android.media.SoundPool

/** Load completions of a sound pool; kind 0: the chimes of a [VoiceStatusNotifier], which may then play one asked for. */
class SoundPoolListener(val kind: Int, val target: Any) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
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
