package app.lorritec.keyboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver of the keyboard's own broadcasts (registered not exported, PlatformCompat): hands each to [onBroadcast]. */
class ImeBroadcastReceiver(private val onBroadcast: (Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) onBroadcast(intent)
    }
}
