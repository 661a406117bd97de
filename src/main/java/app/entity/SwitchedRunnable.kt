/*
 * Runnables that cast a target and an argument according to kind. They either write store deltas,
 * run a voice capture, evaluate a layout file in the background, scroll a debug input to its end,
 * adopt or release clipboard key sounds, or time out a brain request. The sounds branch completes
 * the handoff started by DeferredTask's loading branch and takes ownership of the pool only if the
 * state is still active. The timeout branch acts only when its request is still the one pending.
 */
package app.entity

// Runnables holding two captured values; [kind] selects what is run.
class SwitchedRunnable(
    val target: Any?,
    val kind: Int,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val ps = target as app.lorritec.keyboard.personalization.PersonalizationSqliteStore
                val pd = arg as app.lorritec.keyboard.personalization.PersonalizationSqliteStore.PendingDelta
                // The pending delta is written while holding the store's lock object.
                synchronized(ps.lock) {
                    ps.writePending(pd)
                }
            }
            1 -> {
                (target as voice.VoiceInputController).runCapture(
                    arg as voice.VoiceInputController.CaptureSession,
                )
            }
            2 -> {
                val ctx = target as android.content.Context
                val key = arg as String
                // The key is removed from inFlight in finally on every outcome: success, a null
                // file, or an exception.
                val inFlight = decode.LayoutFileStore.inFlight
                try {
                    val file = decode.LayoutFileStore.layoutFile(ctx, key)
                    if (file != null) {
                        val v = app.lexicon.LayoutValidator
                        val len = file.length()
                        val lm = file.lastModified()
                        // The fingerprint is built from the file's length and last-modified time.
                        val cr = v.fingerprint(len, lm)
                        decode.LayoutFileStore.evaluate(
                            ctx,
                            key,
                            file,
                            cr,
                        )
                    }
                } catch (ex: Exception) {
                    // Any Exception is logged and swallowed, so it does not escape run().
                    val tag = "CtcInstalledPacks"
                    val msg = "background langpack evaluation failed for '" + key + "'"
                    android.util.Log.e(tag, msg, ex)
                } finally {
                    inFlight.remove(key)
                }
            }
            3 -> {
                val host = target as app.lorritec.keyboard.SwipeDebugActivity
                val textPaint = host.inputText.paint
                val editable = arg as android.text.Editable?
                val str = editable?.toString() ?: ""
                val w = textPaint.measureText(str)
                val start = host.inputText.paddingStart
                val end = host.inputText.paddingEnd
                val totalW = w + (start + end)
                val viewportW = host.inputScroll.width
                // For example, text width 300 plus padding 16 + 16 in a 250-wide viewport gives
                // overflow 82, so the view scrolls to 82. Text that fits gives a negative
                // overflow, which is clamped to 0.
                val overflow = totalW - viewportW
                val maxScroll = overflow.coerceAtLeast(
                    0f,
                ).toInt()
                host.inputScroll.scrollTo(maxScroll, 0)
            }
            4 -> {
                val st = target as app.clipboard.ClipboardHistoryWatcher.ClipboardHistoryState
                val s = arg as app.clipboard.ClipboardHistoryWatcher.Sounds
                // If the state was replaced or cancelled while the sounds loaded, the pool is
                // released. Otherwise the state keeps the sounds.
                if (app.clipboard.ClipboardHistoryWatcher.activeState !== st || st.cancelled) {
                    app.clipboard.ClipboardHistoryWatcher.release(s.pool)
                } else {
                    st.sounds = s
                }
            }
            else -> {
                val client = target as app.brain.BrainClient
                val req = arg as app.brain.BrainClient.PendingRequest
                // A request that was already answered or replaced no longer matches pending, so
                // the timeout does nothing.
                if (client.pending === req) {
                    client.removePending(req)
                    // A cancel is sent only for a request that actually went out.
                    if (req.sent) {
                        client.sendCancel(req)
                    }
                    val id = req.requestId
                    val timeoutMs = client.timeoutMs
                    android.util.Log.i("BrainClient", "timeout id=" + id + " afterMs=" + timeoutMs)
                    val ev2 = app.vietnamese.RewriteEvent.Timeout(id)
                    client.dispatchEvent(ev2)
                    // After the Timeout event is dispatched, an idle release is scheduled.
                    client.scheduleIdleRelease()
                }
            }
        }
    }
}
