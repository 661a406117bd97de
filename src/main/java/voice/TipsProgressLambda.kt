package voice

import app.lorritec.keyboard.GestureLabProgressStore
import app.lorritec.keyboard.LauncherTipsStore

/**
 * The launcher's clipboard listener (DeferredLambda kind 0 registers it with kind 5): on each change it loads the
 * tips and the Gesture Lab progress again, as a resume does (ResumeObserver).
 */
class TipsProgressLambda(
    private val tipsStore: LauncherTipsStore,
    @Suppress("unused") private val kind: Int,
    private val progressStore: GestureLabProgressStore,
) : VoiceListener {
    override fun onChanged() {
        tipsStore.recordTips(0)
        progressStore.mergeProgress(0)
    }
}
