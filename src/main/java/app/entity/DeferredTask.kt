/*
 * Runs one deferred job, chosen by kind, against the single captured target, which each branch
 * casts to the type it expects. A kind paired with the wrong target type fails with
 * ClassCastException. The branches share no state. The sound-loading branch does not finish its
 * work itself: it posts the loaded pool through ClipboardHistoryWatcher.poster as a kind 4
 * SwitchedRunnable, or posts a kind 4 DispatchingTask when loading fails.
 */
package app.entity

// Runnables holding one captured value; [kind] selects what is run.
class DeferredTask(
    val kind: Int,
    val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val s = target as app.lorritec.keyboard.personalization.PersonalizationSqliteStore
                val now = System.currentTimeMillis()
                // The store is hydrated with the time read when this task runs, not when it was
                // created.
                s.hydrate(now)
            }
            1 -> {
                val activity = target as b.i_2
                // Only two exceptions are swallowed, and only when their message equals the exact
                // text below. Any other message is rethrown, including a null message, because
                // null != the literal.
                try {
                    b.i_2.h(activity)
                } catch (e: IllegalStateException) {
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e
                    }
                }
            }
            2 -> {
                val st = target as app.clipboard.ClipboardHistoryWatcher.ClipboardHistoryState
                // The state may have been replaced as ClipboardHistoryWatcher.activeState, or
                // cancelled, after this task was posted. In that case nothing is allocated.
                if (app.clipboard.ClipboardHistoryWatcher.activeState !== st || st.cancelled) {
                    return
                }
                // The pool is declared outside the try so the catch can release a pool that was
                // built before a later step threw.
                var pool: android.media.SoundPool? = null
                try {
                    val b = android.media.SoundPool.Builder()
                    val c = b.setMaxStreams(3)
                    val attr = android.media.AudioAttributes.Builder()
                    val attr2 = attr.setUsage(13)
                    val attr3 = attr2.setContentType(4)
                    val attr4 = attr3.build()
                    val c5 = c.setAudioAttributes(attr4)
                    pool = c5.build()
                    // The listener is attached before any load is issued.
                    val lc = voice.LoadCompleteListener(
                        1,
                        st
                    )
                    pool.setOnLoadCompleteListener(lc)
                    val s1 = pool.load(st.context, app.lorritec.keyboard.R.raw.key_style, 1)
                    val s2 = pool.load(st.context, app.lorritec.keyboard.R.raw.key_special_style, 1)
                    val s3 = pool.load(st.context, app.lorritec.keyboard.R.raw.key_delete_style, 1)
                    val s = app.clipboard.ClipboardHistoryWatcher.Sounds(pool, s1, s2, s3)
                    // A zero sound ID from any of the three loads counts as failure. The
                    // IllegalStateException is a RuntimeException, so it lands in the catch below,
                    // which releases the pool.
                    if (s1 == 0 || s2 == 0 || s3 == 0) {
                        throw IllegalStateException("Check failed.")
                    }
                    // The loaded sounds are handed over through the poster. The receiving kind 4
                    // SwitchedRunnable checks the state again and releases the pool if the state
                    // became stale meanwhile.
                    app.clipboard.ClipboardHistoryWatcher.poster.invoke(
                        SwitchedRunnable(st, 4, s)
                    )
                } catch (ex: RuntimeException) {
                    val tag = "KeySoundEngine"
                    val msg = "Could not load key sounds"
                    android.util.Log.w(tag, msg, ex)
                    // The pool is still null if the builder threw before build(), so there is
                    // nothing to release.
                    val a2 = pool
                    if (a2 != null) {
                        app.clipboard.ClipboardHistoryWatcher.release(a2)
                    }
                    app.clipboard.ClipboardHistoryWatcher.poster.invoke(
                        voice.DispatchingTask(4, st)
                    )
                }
            }
            3 -> {
                // The captured service is passed to evictIfOpen.
                val svc = target as app.lorritec.keyboard.brain.BrainProcessService
                app.lorritec.keyboard.brain.BrainProcessService.evictIfOpen(svc)
            }
            else -> {
                val host = target as o.c0_2
                host.c(false)
            }
        }
    }
}
