package app.lorritec.keyboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.UserManager

/**
 * Tells who waits for it when the user first unlocks the device after a boot (credential-protected storage
 * becomes readable): what is asked before the unlock runs on ACTION_USER_UNLOCKED, what is asked after it
 * runs at once. One per process.
 */
class UnlockMonitor private constructor(private val context: Context) {
    private val waiting = ArrayList<() -> Unit>()
    private var registered = false

    fun isUnlocked(): Boolean = context.getSystemService(UserManager::class.java)?.isUserUnlocked ?: true

    fun runAfterUnlock(action: () -> Unit) {
        if (isUnlocked()) { action(); return }
        synchronized(waiting) {
            waiting.add(action)
            if (registered) return
            registered = true
        }
        val receiver = object : BroadcastReceiver() {
            private var handled = false

            override fun onReceive(c: Context, intent: Intent) {
                synchronized(waiting) { if (handled) return; handled = true }
                context.unregisterReceiver(this)
                val actions = synchronized(waiting) { registered = false; ArrayList(waiting).also { waiting.clear() } }
                actions.forEach { it() }
            }
        }
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_UNLOCKED))
        if (isUnlocked()) receiver.onReceive(context, Intent(Intent.ACTION_USER_UNLOCKED))
    }

    companion object {
        @Volatile private var instance: UnlockMonitor? = null

        @JvmStatic
        fun get(context: Context): UnlockMonitor =
            instance ?: synchronized(this) { instance ?: UnlockMonitor(context.applicationContext ?: context).also { instance = it } }
    }
}
