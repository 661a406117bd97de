package app.brain

import android.os.IBinder
import app.lorritec.keyboard.brain.BrainProcessService

/** Cancels a running rewrite when the client that asked for it dies. */
class RewriteDeathRecipient(private val request: BrainProcessService.RewriteRequest) : IBinder.DeathRecipient {
    override fun binderDied() {
        request.cancelled.set(true)
    }
}
