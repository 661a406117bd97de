/*
 * Zero-argument callbacks that each cast the captured target to the type their kind expects and
 * return either a value or Unit. The largest branch prunes stale words from a PersonalizationStore
 * under the store's monitor, then logs the count and schedules a save outside the lock. Other
 * branches forward to a controller, a setting listener, a clipboard panel, a backdrop or a brain
 * client.
 */
package app.entity

// Zero-argument callbacks; [kind] selects what is done with [target].
class SwitchedCallable(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // A null UserManager is reported as unlocked (true).
        0 -> (target as android.os.UserManager?)?.isUserUnlocked ?: true
        1 -> {
            val s = target as app.lorritec.keyboard.personalization.PersonalizationStore
            val now = System.currentTimeMillis()
            var removed = 0
            synchronized(s) {
                val i = s.staleFloor
                // Each word is tested as if last used no earlier than staleFloor. For example,
                // lastUsed 100 with floor 500 is tested as 500. filter builds a separate list
                // first, so the map is not modified while it is being iterated.
                val j = s.words.values.filter { b ->
                    val a = b.copy(lastUsed = maxOf(b.lastUsed, i))
                    a.isStale(now)
                }
                // revision rises once per cleanup that removes anything, not once per word.
                if (j.isNotEmpty()) {
                    s.revision++
                }
                j.forEach {
                    val l = it.word
                    s.words.remove(l)
                    // Each stale word is removed from words and, when present, from wordIndex
                    // while the lock is held, so the two stay consistent.
                    val m = s.wordIndex
                    if (m != null) {
                        m.remove(l)
                    }
                    removed++
                }
                // lastCleanup is updated even when no word was removed.
                s.lastCleanup = now
            }
            // Logging and scheduling the save happen after the lock is released, and only when at
            // least one word was removed.
            if (removed > 0) {
                val n = s.logger
                val o = "Cleaned up " + removed + " stale words"
                n.invoke(o, null)
                scheduling.DebouncedRunner.schedule(s.saveRunner)
            }
            Unit
        }
        2 -> {
            (target as voice.VoiceInputController).handleEvent(
                voice.RecognitionEvent.SourceExhausted,
            )
        }
        3 -> {
            val v = target as app.lorritec.settings.SettingChangeListener
            // The listener receives false, and the branch then returns true.
            v.invoke(false)
            true
        }
        4 -> {
            val a = target as app.lorritec.keyboard.ClipboardPanelController
            val b = a.context.getString(app.lorritec.keyboard.R.string.clip_empty_all)
            // The pending fields are set whether or not the view exists. The view is updated only
            // when emptyMessageView is non-null.
            a.pendingSearchText = ""
            a.pendingEmptyMessage = b
            val c = a.emptyMessageView
            if (c != null) {
                c.setText(b)
                c.setVisibility(android.view.View.VISIBLE)
            }
            Unit
        }
        5 -> {
            val a = target as P.a0_2
            app.lorritec.keyboard.EmphasizedEasing
            val c = a.h()
            a.t(c + 1)
        }
        6 -> {
            val types = arrayOf("text/xml", "*/*")
            val launcher = target as c.j_2<Array<String>, *>
            launcher.J(types)
        }
        7 -> {
            val a = target as app.lorritec.keyboard.PredictionCoordinator
            a.resolve()
        }
        8 -> {
            val ps = target as app.lorritec.keyboard.PredictionViewSetup
            val k = ps.service
            k.openPinnedClipboard()
        }
        9 -> {
            (target as app.lorritec.keyboard.theme.BackdropDrawable).releaseAndSyncOverlay()
        }
        else -> {
            val a = target as app.brain.BrainClient
            // With no service messenger, nothing is sent and the client is not unbound.
            val messenger = a.serviceMessenger
            if (messenger != null) {
                try {
                    val msg = android.os.Message.obtain(null, 4)
                    messenger.send(msg)
                } catch (e: android.os.RemoteException) {
                    // A RemoteException is logged by class name only and does not stop the unbind
                    // check below.
                    val tag = "BrainClient"
                    val simpleName = e.javaClass.simpleName
                    android.util.Log.w(tag, simpleName)
                }
                // The client is unbound only when no request is pending.
                if (a.pending == null) {
                    a.unbind()
                }
            }
            Unit
        }
    }
}
