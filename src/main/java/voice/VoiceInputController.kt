/*
 * Runs one voice dictation session at a time: a key press picks an input mode and checks the
 * preconditions, then capture and engine loading start in parallel, and recognition results are
 * turned into editor edits. All decisions go through dispatchEvent. It maps each event and the
 * current CaptureState to a list of effects and then carries those effects out on the main thread.
 * Capture threads and the worker thread never touch the state themselves; they post events through
 * postToMain. That call drops any event whose session id is stale, so a late result from a
 * cancelled or finished capture cannot change a newer session.
 */
package voice

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import app.lorritec.keyboard.ImeOptionsCheck
import app.lorritec.keyboard.TerminalDetector
import app.lorritec.keyboard.ImeSession
import app.lorritec.keyboard.stt.MicPermissionActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * Owns a worker HandlerThread and may lazily create a VoiceStatusNotifier, so callers must call
 * release or close when done; the constructor starts the worker thread at once.
 */
class VoiceInputController(private val session: ImeSession) : AutoCloseable {
    /**
     * Engine resolution goes through one shared registry, while the pack store is looked up again
     * on every loadEngine call.
     */
    private val engineRegistry: EngineRegistry = EngineRegistry.shared.value
    private val packStore: () -> VoicePackStore = { VoicePackProvider.INSTANCE.get(session.service) }
    /**
     * Builds a recorder for a given sample rate; each capture gets a new one, because runCapture
     * closes its recorder when it ends.
     */
    private val recorderFactory: (Int) -> AudioSource = { AudioSource.create(it) }

    // --- event-drain plumbing ---
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Hard cap of 300,000 ms (300 s) per capture; runCapture turns it into nanoseconds for the
        // engine wait, giving 3×10^11 ns.
        private const val MAX_SESSION_MS = 300_000
    }

    // Engine loading and unloading run on this single worker thread.
    private val workerThread = HandlerThread("voice-input").apply { start() }
    private val workerHandler = Handler(workerThread.looper)
    /**
     * Guards released and outputNotifier, so release and outputNotifier() agree on whether a
     * notifier may still be created.
     */
    private val lock = Any()

    var released = false
        private set
    /**
     * Written on the main thread and polled by capture threads; once true, the read loop exits and
     * the start cue is skipped.
     */
    @Volatile var stopRequested = false
        private set
    @Volatile var sessionActive = false
    /**
     * Incremented at each StartCapture and each resetSession; postToMain compares against it, so
     * events posted for an older id are dropped.
     */
    var sessionId = 0
        private set

    // Capture ids for which the start and stop cues were already played.
    private val activeCaptureId = AtomicInteger(0)
    /**
     * Holds the last session id for which the STOP cue was played, so repeated presses in one
     * session play it once.
     */
    private val emitPeriodEvents = AtomicInteger(0)
    /**
     * The state machine that dispatchEvent reads and mutates: the current VoiceState plus the
     * paused, draining and queue flags.
     */
    @JvmField val state = CaptureState()

    /**
     * Set in onKeyPressed just before the Toggle that starts a session; StartCapture, showResult
     * and the commit effects use it to choose how edits reach the editor.
     */
    private var inputMode = InputMode.TEXT
    /**
     * Written only by loadEngine and unloadEngine, which both run on the worker thread; read on
     * the main thread when decoding starts.
     */
    @Volatile private var engine: VoiceSession? = null
    /**
     * Holds the directory of the loaded pack; loadEngine compares it with the chosen pack to skip
     * a reload.
     */
    private var loadedPackName: File? = null
    /**
     * The current capture. It is replaced when StartDecoding restarts capture at the engine's
     * rate, and it is nulled by resetSession.
     */
    @Volatile private var capture: CaptureSession? = null

    fun getStr(i1: Int): String = session.service.getString(i1)

    /**
     * Cancels any active session first, so its effects still run while the notifier and handlers
     * exist. It then tears down the rest: the idle unload timer is removed and the notifier is
     * detached under the lock, so outputNotifier() returns null from now on. The notifier is
     * closed outside the lock, and the engine unload is queued on the worker thread behind any
     * load still running there. A second call finds released set and closes nothing again.
     */
    fun release() {
        cancel()
        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        hideRunnable = null
        mainHandler.removeCallbacks(idleRunnable)
        var f_: VoiceStatusNotifier? = null
        synchronized(lock) {
            if (!released) {
                released = true
                f_ = outputNotifier
                outputNotifier = null
            }
        }
        // Close failures are swallowed so that the engine unload below is always queued.
        f_?.let {
            try {
                it.close()
            } catch (_: Throwable) {
            }
        }
        workerHandler.post { unloadEngine() }
        workerThread.quitSafely()
    }

    override fun close() = release()

    /**
     * Stops the recorder and the decoder, and drops buffered audio. stopRequested is set, so a
     * capture thread that has not yet reached its read loop exits without reading.
     */
    fun abortCapture() {
        capture?.cancel()
        segmenter?.let {
            it.stopped = true
            it.decoder?.cancel()
        }
        pendingAudio.clear()
        // This also keeps a later StartDecoding in this session from starting a new capture
        // thread.
        stopRequested = true
    }

    /** Applies a recognition result to the editor; returns false when the edits could not be applied. */
    fun showResult(result: SpeechHypothesis): Boolean {
        // With no composer (nothing started, or already reset) there is nothing to edit, and the
        // result counts as applied.
        val t1 = composer ?: return true
        val b1 = result.stableWordCount
        val c1 = result.isFinal
        val list: List<EditAction> =
            if (!t1.finished) {
                val a1 = t1.mode
                if (a1 != InputMode.DIRECT) {
                    val list1 = t1.normalizeCapitalization(result)
                    // A final result hands all tokens to the composer in one call and marks it
                    // finished, so later partials are ignored.
                    if (c1) {
                        t1.finished = true
                        t1.buildOutput(list1, true)
                    } else {
                        // Only the first stableCount tokens are considered settled; the count is
                        // clamped to the token list, so a count of 9 against 7 tokens commits at
                        // most 7.
                        val j0 = b1.coerceIn(0, list1.size)
                        val list2 = ArrayList<EditAction>(3)
                        val d1 = t1.processedCount
                        // Example: 7 tokens, stableCount 5 and committedCount 3. Tokens 3 to 5 are
                        // joined and committed, committedCount becomes 5, and in TEXT mode tokens
                        // 5 to 7 become the composing text.
                        if (j0 > d1) {
                            val s = t1.commitWords(list1, d1, j0)
                            list2.add(EditAction.Commit(s))
                            t1.text.append(s)
                            t1.processedCount = j0
                            t1.emitted = true
                            t1.pendingSpace = false
                            t1.pendingBreak = false
                        }
                        // Only TEXT mode shows the unsettled tail as composing text; other modes
                        // receive just the committed part.
                        if (a1 == InputMode.TEXT) {
                            val size = list1.size
                            val d2 = t1.processedCount
                            if (size - d2 > 0) {
                                list2.add(EditAction.SetComposing(t1.commitWords(list1, d2, list1.size)))
                                t1.pendingBreak = true
                            } else if (t1.pendingBreak) {
                                list2.add(EditAction.ClearComposing)
                                t1.pendingBreak = false
                            }
                        }
                        list2
                    }
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }
        val q1 = state
        val e1 = session
        if (list.isNotEmpty()) {
            // A failed edit ends the session. While the state machine is still active, Abort runs
            // the full teardown through the Aborted effect. Otherwise the same teardown is done
            // here directly.
            if (!e1.applyEdits(inputMode, list)) {
                if (q1.active()) {
                    dispatchEvent(RecognitionEvent.FieldChanged)
                } else {
                    e1.reset()
                    abortCapture()
                    resetSession()
                    e1.announce(getStr(2131823530))
                }
                // Returning false makes dispatchEvent skip the remaining effects of this event,
                // for example Finished after a final result.
                return false
            }
            e1.flush()
        }
        // While listening, the voice key shows the first stableCount words of the raw text; the
        // count is clamped to the word count.
        if (!c1 && q1.state == VoiceState.LISTENING) {
            val a1 = result.text
            e1.updateVoiceKey(
                false,
                SpeechHypothesis.WordSplitter.split(a1)
                    .take(b1.coerceIn(0, SpeechHypothesis.WordSplitter.split(a1).size))
                    .joinToString(" "),
                this::onKeyPressed,
                this::cancel
            )
        }
        return true
    }

    /**
     * Bumping sessionId first makes every event still queued for the old capture a no-op. After
     * that the capture, buffered audio, decoder and composer are discarded, and the keyboard view
     * hidden by the voice overlay is put back.
     */
    fun resetSession() {
        sessionId++
        sessionActive = false
        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        hideRunnable = null
        capture?.cancel(); capture = null
        pendingAudio.clear()
        segmenter = null
        composer = null
        session.saveAndReset()
        // Restore the view that the voice overlay replaced.
        val jg1 = session.keyboardPanel()
        // Runs only when the overlay was shown. The saved view and its fill flag are read and
        // cleared before the panel is rebuilt, so a second reset does not restore it again.
        if (jg1 != null && jg1.voiceOverlayShown) {
            val s3 = jg1.hiddenView
            val t3 = jg1.hiddenViewFillsParent
            jg1.hiddenView = null
            jg1.hiddenViewFillsParent = false
            jg1.voiceOverlayShown = false
            jg1.clearVoiceOverlay()
            jg1.restoreKeys()
            jg1.voiceLayoutActive = false
            jg1.refreshLayout()
            // When a view had been hidden, it is swapped back in without animation and re-added if
            // it is no longer a child. The two -1 values are MATCH_PARENT, so a view that filled
            // its parent fills it again.
            if (s3 != null) {
                jg1.swapCount++
                jg1.incomingView = s3
                jg1.incomingAnimated = false
                jg1.incomingRestored = true
                jg1.swapFrom = null
                jg1.swapTo = null
                jg1.beginSwap()
                if (jg1.indexOfChild(s3) == -1) {
                    if (t3) jg1.addView(s3, LinearLayout.LayoutParams(-1, -1)) else jg1.addView(s3)
                }
                jg1.setVisibility(View.VISIBLE)
            } else {
                // With no saved view, the panel is hidden unless keepVisible asks to keep it.
                jg1.setVisibility(if (!jg1.keepVisible) View.GONE else View.VISIBLE)
            }
        }
        // Each reset restarts the 60,000 ms countdown after which idleRunnable unloads the engine.
        mainHandler.removeCallbacks(idleRunnable)
        mainHandler.postDelayed(idleRunnable, 60_000L)
    }

    /**
     * Abort tears down without flushing the composer and announces the same string as a finished
     * session, while cancel below flushes pending composer edits first.
     */
    fun stopListening() {
        if (state.active()) {
            dispatchEvent(RecognitionEvent.FieldChanged)
        }
    }

    fun cancel() {
        if (state.active()) {
            dispatchEvent(RecognitionEvent.Cancel)
        }
    }

    /** Starts voice input, or advances the running session. */
    fun onKeyPressed() {
        // While a session is active, a press only advances the state machine. The permission and
        // field checks below run only for a press that starts a new session.
        if (state.active()) {
            // A press while still preparing pauses once the microphone is live.
            val q1 = state
            if (q1.state == VoiceState.PREPARING && !q1.paused) {
                val w1 = capture
                if (w1 != null && w1.id == sessionId && !w1.cancelled) {
                    if (w1.engineReady.get() || (w1.recorder as? CaptureBuffer)?.active?.get() == true) {
                        val q2 = state
                        if (q2.state == VoiceState.PREPARING && !q2.paused && !q2.draining) {
                            q2.paused = true
                        }
                    }
                }
            }
            // Worked out before Toggle changes the state: it is true exactly when Toggle will stop
            // the session, either through StopWhenReady while preparing with a pause or queued
            // audio, or through StopCapture while listening.
            val needsStop =
                when (state.state) {
                    VoiceState.PREPARING -> !state.draining && (state.paused || state.pending.isNotEmpty())
                    VoiceState.LISTENING -> true
                    else -> false
                }
            val r1 = sessionId
            dispatchEvent(RecognitionEvent.Toggle)
            // The stop cue plays only when this press stops a session, and getAndSet lets it play
            // once per session id.
            if (needsStop && emitPeriodEvents.getAndSet(r1) != r1) outputNotifier()?.notify(VoiceStatusNotifier.Channel.STOP)
            return
        }
        val e1 = session
        // The mode is chosen in this order: an inline editor wins, then a password field, then a
        // terminal detected from the editor info and the configured custom terminal packages, and
        // plain text otherwise.
        val i_ =
            if (e1.inlineEditor() != null) {
                InputMode.INLINE
            } else {
                val info = e1.editorInfo()
                if (ImeOptionsCheck.isPasswordField(info)) {
                    InputMode.DIRECT
                } else {
                    val config = e1.config()
                    if (TerminalDetector.isTerminal(info, config?.custom_terminal_packages)) {
                        InputMode.COMPOSE
                    } else {
                        InputMode.TEXT
                    }
                }
            }
        val context = session.service
        val preferences = session.preferences()
        val refused = i_ == InputMode.DIRECT
        // A preference stored with a non-boolean type reads as false instead of throwing.
        val enabled =
            try {
                preferences.getBoolean("voice_input_enabled", false)
            } catch (_: ClassCastException) {
                false
            }
        // Lists the compatible packs on every press, so a pack installed in between is found.
        val noPack = VoicePackProvider.INSTANCE.get(context).listCompatiblePacks().isEmpty()
        // 0 is PackageManager.PERMISSION_GRANTED.
        val granted = context.checkSelfPermission("android.permission.RECORD_AUDIO") == 0
        val blocked =
            try {
                preferences.getBoolean("voice_mic_permission_blocked", false)
            } catch (_: ClassCastException) {
                false
            }
        // The branch taken depends on the ordinal of VoiceTrigger.KEY_PRESS. Branches 0 and 1
        // check only the microphone permission. Branch 2 applies every check in a fixed order:
        // voice input enabled, field allowed, pack installed, permission granted, then permission
        // blocked.
        val f_ =
            when (VoiceTrigger.KEY_PRESS.ordinal) {
                0 -> if (granted) PermissionState.PROCEED else PermissionState.REQUEST_PERMISSION
                1 -> if (granted) PermissionState.PROCEED else PermissionState.REQUEST_PERMISSION
                2 ->
                    if (!enabled) PermissionState.EXPLAIN_DISABLED
                    else if (refused) PermissionState.FIELD_REFUSED
                    else if (noPack) PermissionState.NEED_PACK
                    else if (granted) PermissionState.PROCEED
                    else if (blocked) PermissionState.EXPLAIN_BLOCKED
                    else PermissionState.REQUEST_PERMISSION
                else -> throw NoWhenBranchMatchedException()
            }
        when (f_) {
            PermissionState.PROCEED -> {
                inputMode = i_
                dispatchEvent(RecognitionEvent.Toggle)
            }
            // The permission activity is started with ENABLE_ON_GRANT false.
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
            PermissionState.REQUEST_PERMISSION -> {
                val a4 = session.service
                a4.startActivity(
                    Intent(a4, MicPermissionActivity::class.java)
                        .putExtra("app.lorritec.keyboard.stt.ENABLE_ON_GRANT", false)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                )
            }
            // Each explain case shows a hint first; pressing again with the same reason within 4 s
            // opens the matching settings screen.
            PermissionState.EXPLAIN_BLOCKED ->
                showOncePrompt(PermissionState.EXPLAIN_BLOCKED, 2131823541, session::openAppSettings)
            PermissionState.EXPLAIN_DISABLED ->
                showOncePrompt(PermissionState.EXPLAIN_DISABLED, 2131823542, session::openVoiceInputSettings)
            PermissionState.NEED_PACK ->
                showOncePrompt(PermissionState.NEED_PACK, 2131823545, session::openVoiceInputSettings)
            PermissionState.FIELD_REFUSED -> session.showMessage(getStr(2131823547))
        }
    }

    /** Picks the installed pack that best matches the active languages and loads its engine. */
    @Throws(NoPackException::class, VoiceException::class)
    fun loadEngine(list: List<String>) {
        // The store is fetched again on every call, so packs added or removed since the last load
        // are taken into account.
        val packStoreInstance = packStore()
        val list1 = packStoreInstance.listCompatiblePacks()
        val list2 = ArrayList<String>()
        for (item in list) {
            // Names that normalize to null are dropped; distinct keeps the first occurrence, so
            // the order of the languages is kept.
            val s = VoicePackStore.normalizeName(item)
            if (s != null) list2.add(s)
        }
        val list3 = list2.distinct()
        val b_ =
            if (list3.isEmpty()) {
                list1.firstOrNull()
            } else {
                val list4 = ArrayList<PackMatch>()
                for (b_1 in list1) {
                    val set = b_1.manifest.languages.mapNotNull { VoicePackStore.normalizeName(it) }.toSet()
                    // Indexes of the requested languages that this pack's manifest also lists. A
                    // pack matching none of them is not ranked.
                    val list6 = list3.indices.filter { set.contains(list3[it]) }
                    if (list6.isNotEmpty()) {
                        list4.add(PackMatch(b_1, list6.size, list6.last(), set.size))
                    }
                }
                // The pack with the largest matched value wins, and coverage breaks ties. Example:
                // for the requests en and de, a pack listing en and de beats one listing only en.
                // If no pack matches, the first compatible pack is used.
                list4.maxWithOrNull(compareBy<PackMatch>({ it.matched }, { it.coverage }))?.installed
                    ?: list1.firstOrNull()
            } ?: throw NoPackException()
        // Reuse the loaded engine when it already matches the selected pack.
        if ((engine != null) && (loadedPackName == b_.dir)) return
        // The previous engine is closed before the new one loads, so a failed load leaves no
        // engine rather than the old one.
        unloadEngine()
        val a_ = engineRegistry.resolve(b_.manifest)
        if (a_ is EngineRegistry.ResolveResult.Supported) {
            engine = a_.factory.open(b_.dir, SpeechEngineOptions())
            loadedPackName = b_.dir
            val a1 = b_.manifest.name
            val loaded = engine
            Log.i("VoiceInput", "Voice engine loaded: " + a1 + " " + loaded?.info())
        } else {
            // An unsupported manifest becomes a VoiceException carrying the registry's failure
            // message; the caller in StartCapture turns any exception into a Failed event.
            if (a_ is EngineRegistry.ResolveResult.Unsupported) {
                throw VoiceException(a_.failure.message(), null)
            }
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only recorders that are a CaptureBuffer get the hook. When the buffer ends, InputEnded is
     * posted for this capture's id. An end handler that is already set is kept: it is wrapped in a
     * CloseChain together with the new action instead of being replaced.
     */
    fun hookEngineClose(a: CaptureSession) {
        val b = a.recorder as? CaptureBuffer ?: return
        val action: () -> Unit = { postToMain({ dispatchEvent(RecognitionEvent.SourceExhausted) }, a.id) }
        // The buffer's own lock is held so the read-modify-write of onEnd cannot race with another
        // registration.
        synchronized(b.lock) {
            val m1 = b.onEnd
            b.onEnd = if (m1 != null) CloseChain(b, action, m1) else action
        }
    }

    /** Shows a hint; a second press of the same kind within 4 s runs the action instead. */
    fun showOncePrompt(f_: PermissionState, i1: Int, a_: () -> Unit) {
        // Example: a hint at 1,000 ms, then the same reason at 3,500 ms. The 2,500 ms gap is under
        // 4,000, so the action runs and the reason is cleared, and a third press shows the hint
        // again.
        val uptimeMillis = SystemClock.uptimeMillis()
        if (lastPromptReason == f_ && (uptimeMillis - lastPromptTime) < 4_000L) {
            lastPromptReason = null
            a_()
            return
        }
        lastPromptReason = f_
        lastPromptTime = uptimeMillis
        // The hint text is joined with a second string, then both shown on screen and announced
        // for accessibility.
        val s = getStr(i1) + " " + getStr(2131823549)
        session.showMessage(s)
        session.announce(s)
    }

    /**
     * The session id is checked when the runnable runs on the main thread, not when it is posted,
     * so a reset that happens in between still discards the action.
     */
    fun postToMain(action: () -> Unit, id: Int) {
        mainHandler.post {
            if (sessionId == id) action()
        }
    }

    /**
     * Each decoder output becomes its own posted event, in order, so the main thread sees partials
     * and segments in the order the decoder produced them.
     */
    fun emitSegments(list: List<StreamDecoder.Result>, id: Int) {
        for (output in list) {
            val event =
                when (output) {
                    is StreamDecoder.Result.Partial -> RecognitionEvent.Partial(output.hypothesis)
                    is StreamDecoder.Result.SegmentFinal -> RecognitionEvent.SegmentFinal(output.hypothesis)
                }
            postToMain({ dispatchEvent(event) }, id)
        }
    }

    /**
     * First the event and the current state give a list of effects, and the state is updated at
     * the same time. Then the effects run in order. Some effects dispatch Abort or Failed again
     * from inside the loop. The state was already changed before that, so the nested call sees the
     * new state, and the outer loop then continues with its remaining effects.
     */
    fun dispatch(event: RecognitionEvent) = dispatchEvent(event)

    /** A recognition event handed to the controller from another thread by a posted DispatchingRunnable. */
    class Request(@JvmField val event: RecognitionEvent)

    /** Dispatches [request]'s event. */
    fun handle(request: Request) = dispatchEvent(request.event)

    /** [dispatchEvent] under the name the popover's recognition callbacks use. */
    fun handleEvent(event: RecognitionEvent) = dispatchEvent(event)

    fun dispatchEvent(event: RecognitionEvent) {
        val q1 = state
        val list: List<CaptureEvent> =
            when (event) {
                RecognitionEvent.Toggle ->
                    when (q1.state) {
                        // Starting from IDLE clears the leftover flags before PREPARING begins.
                        VoiceState.IDLE -> {
                            q1.reset()
                            q1.state = VoiceState.PREPARING
                            listOf(CaptureEvent.PrepareEvent)
                        }
                        // A press while preparing cancels outright if nothing is paused or queued.
                        // Otherwise draining is set, and the session stops as soon as the engine
                        // is ready. Once draining, more presses are ignored.
                        VoiceState.PREPARING ->
                            if (!q1.draining) {
                                if (!q1.paused && q1.pending.isEmpty()) {
                                    q1.reset()
                                    q1.state = VoiceState.IDLE
                                    listOf(CaptureEvent.ReleaseEvent)
                                } else {
                                    q1.draining = true
                                    listOf(CaptureEvent.FinishEvent)
                                }
                            } else {
                                emptyList()
                            }
                        VoiceState.LISTENING -> {
                            q1.state = VoiceState.FINISHING
                            listOf(CaptureEvent.StopCaptureEvent)
                        }
                        VoiceState.FINISHING -> emptyList()
                    }
                // Pausing is allowed only once, and not while draining.
                RecognitionEvent.CaptureStarted -> {
                    val a1 = q1.state
                    if ((a1 == VoiceState.PREPARING || a1 == VoiceState.LISTENING) && !q1.paused && !q1.draining) {
                        q1.paused = true
                        listOf(CaptureEvent.NotifyListeningEvent)
                    } else {
                        emptyList()
                    }
                }
                is RecognitionEvent.AudioChunk -> {
                    if (q1.state == VoiceState.PREPARING && !q1.draining) {
                        q1.pending.addLast(event.samples)
                    }
                    emptyList()
                }
                // Queued chunks become BufferAudio effects ahead of StartDecoding, so pendingAudio
                // holds them before the decoder is handed out. If draining was set, the session
                // goes straight to FINISHING and stops capture.
                RecognitionEvent.Ready ->
                    if (q1.state == VoiceState.PREPARING) {
                        val finish = q1.draining
                        q1.draining = false
                        val d1 = q1.pending
                        val list1 = ArrayList<CaptureEvent>(d1.size + if (finish) 2 else 1)
                        while (d1.isNotEmpty()) {
                            list1.add(CaptureEvent.ReplayAudioEvent(d1.removeFirst()))
                        }
                        list1.add(CaptureEvent.StartStreamingEvent)
                        if (finish) {
                            q1.state = VoiceState.FINISHING
                            list1.add(CaptureEvent.StopCaptureEvent)
                        } else {
                            q1.state = VoiceState.LISTENING
                        }
                        list1
                    } else {
                        emptyList()
                    }
                // End of input while preparing only marks draining, so the engine-ready step
                // finishes right away; while listening, it moves to FINISHING and shows the
                // processing key.
                RecognitionEvent.SourceExhausted ->
                    when (q1.state) {
                        VoiceState.PREPARING -> {
                            q1.draining = true
                            emptyList()
                        }
                        VoiceState.LISTENING -> {
                            q1.state = VoiceState.FINISHING
                            listOf(CaptureEvent.NotifyFinishingEvent)
                        }
                        else -> emptyList()
                    }
                is RecognitionEvent.Partial ->
                    if (q1.state == VoiceState.LISTENING) {
                        listOf(CaptureEvent.ApplyEvent(event.hypothesis))
                    } else {
                        emptyList()
                    }
                is RecognitionEvent.Final -> {
                    val a1 = q1.state
                    if (a1 == VoiceState.LISTENING || a1 == VoiceState.FINISHING) {
                        q1.reset()
                        q1.state = VoiceState.IDLE
                        listOf(CaptureEvent.ApplyEvent(event.hypothesis), CaptureEvent.DoneEvent)
                    } else {
                        emptyList()
                    }
                }
                is RecognitionEvent.SegmentFinal -> {
                    val a1 = q1.state
                    if (a1 == VoiceState.LISTENING || a1 == VoiceState.FINISHING) {
                        listOf(CaptureEvent.ApplySegmentEvent(event.hypothesis))
                    } else {
                        emptyList()
                    }
                }
                // Stop ends listening as Toggle does there; in other states it does nothing.
                RecognitionEvent.Stop ->
                    if (q1.state == VoiceState.LISTENING) {
                        q1.state = VoiceState.FINISHING
                        listOf(CaptureEvent.StopCaptureEvent)
                    } else {
                        emptyList()
                    }
                // Cancel, Abort and Failed all return to IDLE from any active state and differ
                // only in the effect they produce; in IDLE they do nothing.
                RecognitionEvent.Cancel ->
                    if (q1.state != VoiceState.IDLE) {
                        q1.reset()
                        q1.state = VoiceState.IDLE
                        listOf(CaptureEvent.ReleaseEvent)
                    } else {
                        emptyList()
                    }
                RecognitionEvent.FieldChanged ->
                    if (q1.state != VoiceState.IDLE) {
                        q1.reset()
                        q1.state = VoiceState.IDLE
                        listOf(CaptureEvent.AbortEvent)
                    } else {
                        emptyList()
                    }
                is RecognitionEvent.Failed ->
                    if (q1.state != VoiceState.IDLE) {
                        q1.reset()
                        q1.state = VoiceState.IDLE
                        listOf(CaptureEvent.ReportEvent(event.reason))
                    } else {
                        emptyList()
                    }
            }
        for (effect in list) {
            when (effect) {
                is CaptureEvent.ApplyEvent -> {
                    // A failed edit has already torn the session down, so the remaining effects of
                    // this event are skipped.
                    if (!showResult(effect.hypothesis)) return
                }
                CaptureEvent.PrepareEvent -> {
                    // The new id makes events from any earlier capture stale; it is kept in i1 for
                    // every post this session makes.
                    val i1 = ++sessionId
                    stopRequested = false
                    sessionActive = true
                    pendingAudio.clear()
                    val e2 = session
                    val s = inputMode
                    e2.reset()
                    e2.saveAndReset()
                    e2.reset()
                    // Bind the target editor for the chosen input mode.
                    val bound =
                        when (s.ordinal) {
                            0, 1 -> {
                                if (e2.inlineEditor() != null) {
                                    false
                                } else {
                                    val info = e2.editorInfo()
                                    val connection = if (ImeOptionsCheck.isPasswordField(info)) null else e2.inputConnection()
                                    if (connection == null) {
                                        false
                                    } else {
                                        e2.active = true
                                        e2.currentType = s
                                        e2.connectionRef = WeakReference(connection)
                                        e2.editorInfoRef = if (info != null) WeakReference(info) else null
                                        e2.editorInfoStrong = info == null
                                        true
                                    }
                                }
                            }
                            2 -> {
                                val d1 = e2.inlineEditor()
                                val b2 = d1?.theme
                                if (d1 == null || b2 == null) {
                                    false
                                } else {
                                    e2.active = true
                                    e2.currentType = s
                                    e2.pendingState = d1.config
                                    e2.batchId = b2.session
                                    true
                                }
                            }
                            3 -> false
                            else -> throw NoWhenBranchMatchedException()
                        }
                    // The primary and secondary hooks are armed only for a bound TEXT session,
                    // with their enabled state captured now; the anchor is read only when at least
                    // one is armed.
                    if (bound && s == InputMode.TEXT) {
                        e2.primaryEnabled = e2.primaryCheck()
                        e2.secondaryEnabled = e2.secondaryCheck()
                        if (e2.primaryEnabled || e2.secondaryEnabled) {
                            e2.pendingSelection = e2.sessionHolder()
                        }
                    }
                    // An unbound editor aborts; continue then runs any remaining effects of this
                    // event, which the new IDLE state has already made harmless.
                    if (!bound) {
                        dispatchEvent(RecognitionEvent.FieldChanged)
                        continue
                    }
                    val s1 = inputMode
                    val e3 = session
                    // Text already in front of the cursor, used to join the transcript.
                    val s2: String? =
                        when (s1.ordinal) {
                            0 -> {
                                val connection = e3.inputConnection()
                                if (connection != null && e3.canEdit(s1, connection)) {
                                    connection.getTextBeforeCursor(64, 0)?.toString()
                                } else {
                                    null
                                }
                            }
                            1 -> null
                            2 -> {
                                val d1 = e3.inlineEditor()
                                val b2 = d1?.theme
                                if (d1 != null && b2 != null && e3.matches(d1, b2)) {
                                    b2.text.substring(0, b2.clampedEnd)
                                } else {
                                    null
                                }
                            }
                            3 -> null
                            else -> throw NoWhenBranchMatchedException()
                        }
                    val config = session.config()
                    val z2 = config?.auto_space_after_suggestion ?: false
                    // A new composer per session, seeded with the mode, the text before the cursor
                    // and the auto-space setting.
                    composer = TranscriptFormatter(s1, s2, z2)
                    session.updateVoiceKey(true, "", this::onKeyPressed, this::cancel)
                    mainHandler.removeCallbacks(idleRunnable)
                    // Before any engine is loaded, capture runs at 16,000 Hz. StartDecoding later
                    // compares this rate with the engine's and restarts capture if they differ.
                    val t1 = engine?.sampleRate() ?: 16000
                    val m_ = recorderFactory(t1)
                    val a_ = CaptureSession(i1, t1, m_)
                    hookEngineClose(a_)
                    capture = a_
                    // Capture starts at once on its own thread while the engine loads on the
                    // worker, so speech during loading is buffered rather than lost.
                    Thread({ runCapture(a_) }, "voice-capture").start()
                    val config1 = session.config()
                    // The primary language comes before the secondary, and loadEngine uses that
                    // order when ranking packs.
                    val languages = config1?.activeLanguages()?.let { listOfNotNull(it.primary, it.secondary) } ?: emptyList()
                    workerHandler.post {
                        try {
                            loadEngine(languages)
                            postToMain({ dispatchEvent(RecognitionEvent.Ready) }, i1)
                        } catch (_: Exception) {
                            postToMain({ dispatchEvent(RecognitionEvent.Failed(VoiceError.PACK_UNREADABLE)) }, i1)
                        }
                    }
                }
                CaptureEvent.NotifyListeningEvent -> {
                    session.updateVoiceKey(false, "", this::onKeyPressed, this::cancel)
                    session.announce(getStr(2131823529))
                }
                CaptureEvent.NotifyFinishingEvent -> {
                    // A press on the key during processing does nothing; only cancel stays active.
                    session.updateVoiceKey(true, "", {}, this::cancel)
                }
                is CaptureEvent.ReplayAudioEvent -> {
                    pendingAudio.add(effect.samples)
                }
                // If the engine vanished before decoding started, the session fails instead of
                // decoding.
                CaptureEvent.StartStreamingEvent -> {
                    val r1 = sessionId
                    val u = engine
                    if (u == null) {
                        dispatchEvent(RecognitionEvent.Failed(VoiceError.PACK_UNREADABLE))
                        continue
                    }
                    val p_ = StreamDecoder(u)
                    segmenter = p_
                    // The buffered chunks are copied out and the list cleared, so each chunk is
                    // fed to a decoder once.
                    val list1: List<FloatArray> =
                        if (pendingAudio.isEmpty()) {
                            emptyList()
                        } else {
                            val copy = pendingAudio.toList()
                            pendingAudio.clear()
                            copy
                        }
                    // Hand the decoder to the running capture when it still fits.
                    val w1 = capture
                    // The running capture takes over the decoder only if it belongs to this
                    // session, is not cancelled and records at the engine's rate. The latch
                    // releases its wait in runCapture, and it feeds pendingAudio first.
                    if (w1 != null && w1.id == r1 && !w1.cancelled && w1.bufferSize == u.sampleRate()) {
                        w1.pendingAudio = list1
                        w1.segment = p_
                        w1.readyLatch.countDown()
                        continue
                    }
                    // Otherwise the old capture is cancelled. If a stop was already requested, the
                    // buffered chunks are decoded on a short-lived thread and a Final result is
                    // posted; no new recording starts.
                    w1?.cancel()
                    if (stopRequested) {
                        Thread({
                            for (chunk in list1) {
                                emitSegments(p_.process(chunk), r1)
                            }
                            val result = p_.finish()
                            postToMain({ dispatchEvent(RecognitionEvent.Final(result)) }, r1)
                            p_.close()
                        }, "voice-capture").start()
                        continue
                    }
                    // A new capture opens at the engine's rate with the buffered audio and decoder
                    // already set, and its latch released, so runCapture does not wait.
                    val t1 = u.sampleRate()
                    val m_ = recorderFactory(u.sampleRate())
                    val a_ = CaptureSession(r1, t1, m_)
                    a_.pendingAudio = list1
                    a_.segment = p_
                    a_.readyLatch.countDown()
                    hookEngineClose(a_)
                    capture = a_
                    Thread({ runCapture(a_) }, "voice-capture").start()
                }
                // Both stop effects only stop the recorder and set the flag; runCapture then
                // drains what is left and posts the Final result.
                CaptureEvent.FinishEvent -> {
                    stopRequested = true
                    capture?.stopAudio()
                }
                CaptureEvent.StopCaptureEvent -> {
                    stopRequested = true
                    capture?.stopAudio()
                }
                is CaptureEvent.ApplySegmentEvent -> {
                    // A segment hands its tokens to the composer as finished text and resets
                    // committedCount, so the next partial starts counting from zero again.
                    val a1 = effect.hypothesis
                    val t1 = composer ?: continue
                    val list1: List<EditAction> =
                        if (!t1.finished) {
                            if (t1.mode != InputMode.DIRECT) {
                                val ops = t1.buildOutput(t1.normalizeCapitalization(a1), false)
                                t1.processedCount = 0
                                t1.emitted = false
                                val h1 = t1.text
                                var b2 = t1.context
                                // lastText is the prefix followed by the committed text, for
                                // example "Hello " and "world" giving "Hello world". It is null
                                // only when there is no prefix and nothing is committed.
                                t1.previousText =
                                    if (b2 == null && h1.length == 0) {
                                        null
                                    } else {
                                        if (b2 == null) {
                                            b2 = ""
                                        }
                                        b2 + h1
                                    }
                                ops
                            } else {
                                emptyList()
                            }
                        } else {
                            emptyList()
                        }
                    val e2 = session
                    if (list1.isNotEmpty()) {
                        if (!e2.applyEdits(inputMode, list1)) {
                            dispatchEvent(RecognitionEvent.FieldChanged)
                            continue
                        }
                        e2.flush()
                    }
                    // While still listening, the key label is cleared, because the committed
                    // segment no longer counts as partial text.
                    if (state.state == VoiceState.LISTENING) {
                        e2.updateVoiceKey(false, "", this::onKeyPressed, this::cancel)
                    }
                }
                CaptureEvent.ReleaseEvent -> {
                    session.reset()
                    abortCapture()
                    // Pending composer edits are flushed before resetSession, which nulls the
                    // composer.
                    composer?.let { session.applyEdits(inputMode, it.flush()) }
                    resetSession()
                    session.announce(getStr(2131823528))
                }
                CaptureEvent.AbortEvent -> {
                    session.reset()
                    abortCapture()
                    resetSession()
                    session.announce(getStr(2131823530))
                }
                // resetSession runs first. The session's last text, mode, cursor, editor info and
                // armed hooks are then read before unbind. A hook runs only for TEXT mode with
                // non-blank text, and only if it was armed at start and is still enabled. The
                // secondary hook also needs the editor info to still be reachable.
                CaptureEvent.DoneEvent -> {
                    resetSession()
                    session.announce(getStr(2131823530))
                    val e2 = session
                    val s = e2.savedText
                    val i_ = e2.savedType
                    val integer = e2.savedSelection
                    val info = e2.savedEditorInfo?.get()
                    val z2 = e2.savedFirstFlag
                    val z3 = e2.savedSecondFlag
                    e2.reset()
                    if (i_ == InputMode.TEXT && s != null && !s.isBlank()) {
                        if (z2 && e2.primaryCheck()) {
                            e2.overlayListener(s, integer)
                        }
                        if (z3 && e2.secondaryCheck() && info != null) {
                            e2.extraHolder(s, integer, info)
                        }
                    }
                }
                is CaptureEvent.ReportEvent -> {
                    session.reset()
                    abortCapture()
                    composer?.let { session.applyEdits(inputMode, it.flush()) }
                    resetSession()
                    // Each VoiceError ordinal picks its own message, which is shown and announced.
                    val i1 =
                        when (effect.reason.ordinal) {
                            0 -> 2131823545
                            1 -> 2131823546
                            2 -> 2131823543
                            3 -> 2131823544
                            4 -> 2131823548
                            5 -> 2131823547
                            else -> throw NoWhenBranchMatchedException()
                        }
                    val s = getStr(i1)
                    session.showMessage(s)
                    session.announce(s)
                }
            }
        }
    }

    // --- capture state ---
    class NoPackException : Exception()

    /** One microphone capture: its recorder, decoder handoff and cancellation flags. */
    class CaptureSession(
        val id: Int,
        val bufferSize: Int,
        val recorder: AudioSource
    ) {
        @Volatile var segment: StreamDecoder? = null
        @Volatile var cancelled = false
        /**
         * When set, runCapture never stops on its own for the session limit or idle silence.
         */
        @Volatile var suppressIdle = false
        val readyLatch = CountDownLatch(1)
        /**
         * Set by runCapture once the recorder has started; onKeyPressed treats it as a live
         * microphone.
         */
        val engineReady = AtomicBoolean(false)
        /** Audio recorded before the decoder was ready. */
        @Volatile var pendingAudio: List<FloatArray> = emptyList()

        /**
         * The latch is released last, so a capture thread waiting for the engine wakes up, sees
         * cancelled and returns. A failing recorder.stop is ignored, so the latch is always
         * released.
         */
        fun cancel() {
            cancelled = true
            segment?.let {
                it.stopped = true
                it.decoder?.cancel()
            }
            try {
                recorder.stop()
            } catch (_: Throwable) {
            }
            readyLatch.countDown()
        }

        /**
         * Stops recording without cancelling, so runCapture can still drain and finish.
         */
        fun stopAudio() {
            try {
                recorder.stop()
            } catch (_: Throwable) {
            }
        }
    }

    private var lastPromptReason: PermissionState? = null
    private var lastPromptTime = 0L
    private var outputNotifier: VoiceStatusNotifier? = null

    /**
     * The notifier is created lazily under the lock. If construction throws, null is returned and
     * nothing is stored, so the next call tries again. After release this always returns null.
     */
    fun outputNotifier(): VoiceStatusNotifier? {
        synchronized(lock) {
            if (released) {
                return null
            }
            var m1 = outputNotifier
            if (m1 == null) {
                m1 = try {
                    VoiceStatusNotifier(session.service)
                } catch (_: Throwable) {
                    null
                } ?: return null
                outputNotifier = m1
            }
            return m1
        }
    }

    /**
     * Called on the worker thread, from loadEngine, release and idleRunnable.
     */
    fun unloadEngine() {
        engine?.close()
        engine = null
        loadedPackName = null
    }

    // --- composition state shared across partial emissions ---
    private var composer: TranscriptFormatter? = null

    /**
     * The decoder of the current session; abortCapture stops it through this reference.
     */
    private var segmenter: StreamDecoder? = null
    /**
     * Chunks from the state machine's queue collect here until StartDecoding hands them to a
     * decoder.
     */
    private val pendingAudio = ArrayList<FloatArray>()

    /** Records and decodes one capture on its own thread. */
    fun runCapture(a: CaptureSession) {
        val a1 = a.id
        val c1 = a.recorder
        val b1 = a.bufferSize
        // The read buffer holds 8 s of audio at the capture rate, for example 128,000 floats at
        // 16,000 Hz.
        val fs = FloatArray(b1 * 8)
        var decoder: StreamDecoder? = null
        try {
            if (a.cancelled) return
            try {
                c1.start()
            } catch (e: AudioException) {
                Log.w("VoiceInput", "Microphone unavailable: " + e.message)
                postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
                return
            } catch (_: SecurityException) {
                postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
                return
            }
            if (a.cancelled) return
            a.engineReady.set(true)
            if (!stopRequested) {
                // The start cue plays once per capture id, and not at all when a stop is already
                // pending.
                if (activeCaptureId.getAndSet(a1) != a1) {
                    outputNotifier()?.notify(VoiceStatusNotifier.Channel.START)
                }
            }
            val nanoTime = System.nanoTime()
            val readyDeadline = 10_000_000_000L + nanoTime
            val deadline = nanoTime + MAX_SESSION_MS * 1_000_000L
            // The key is refreshed only if the user has not paused while the recorder was
            // starting.
            postToMain({
                if (state.state == VoiceState.PREPARING && !state.paused) {
                    session.updateVoiceKey(false, "", this::onKeyPressed, this::cancel)
                }
            }, a1)
            var total = 0L
            var idleStopped = false
            // Waits up to 10 s for the engine; after that the microphone stops
            // unless the source keeps feeding, and the wait goes on until the session limit.
            try {
                // The wait starts from readyDeadline, so time spent starting the recorder counts
                // toward the 10 s.
                val awaited = a.readyLatch.await((readyDeadline - System.nanoTime()).coerceAtLeast(0L), TimeUnit.NANOSECONDS)
                if (!awaited) {
                    if (a.cancelled) return
                    // A CaptureBuffer that is still being fed keeps recording past the 10 s mark.
                    val buffer = c1 as? CaptureBuffer
                    if (buffer == null || !buffer.active.get()) {
                        Log.i("VoiceInput", "Voice capture stops at idle deadline while waiting for engine")
                        a.stopAudio()
                        postToMain({ dispatchEvent(RecognitionEvent.SourceExhausted) }, a1)
                        idleStopped = true
                    }
                    // The second wait runs to the 300 s session deadline, measured from recorder
                    // start; it also returns early when cancel releases the latch.
                    if (!a.readyLatch.await((deadline - System.nanoTime()).coerceAtLeast(0L), TimeUnit.NANOSECONDS)) {
                        if (!a.cancelled) {
                            Log.w("VoiceInput", "Voice engine did not become ready within session limit")
                            postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
                        }
                        return
                    }
                }
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            }
            if (a.cancelled) return
            // A released latch with no decoder means cancellation or a handoff that never
            // happened; the capture just ends.
            val g1 = a.segment ?: return
            decoder = g1
            if (g1.stopped) return
            // Time of the last speech, measured from recorder start; the idle stop counts silence
            // from here.
            var l3 = nanoTime
            // Audio recorded before the engine was ready goes first.
            for (chunk in a.pendingAudio) {
                if (a.cancelled || g1.stopped) return
                if (chunk.isEmpty()) continue
                total += chunk.size.toLong()
                emitSegments(g1.process(chunk), a1)
                // Only chunks with active speech, or after a segment has been found, move the
                // speech time forward.
                if (!g1.buffer.inSpeech && g1.segmentCount <= 0) continue
                l3 = System.nanoTime()
            }
            while (true) {
                if (stopRequested || idleStopped) break
                if (a.cancelled || g1.stopped) break
                val c2 = c1.read(fs)
                // A negative read is a recorder error and aborts. A zero read means the source
                // ended, which posts InputEnded before the final drain.
                if (c2 < 0) {
                    postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
                    return
                }
                if (c2 == 0) {
                    postToMain({ dispatchEvent(RecognitionEvent.SourceExhausted) }, a1)
                    break
                }
                total += c2.toLong()
                val i3 = g1.segmentCount
                val n = g1.buffer.inSpeech
                // A copy of the read samples is passed, so the decoder never holds the reused
                // buffer.
                val fs1 = fs.copyOf(c2)
                emitSegments(g1.process(fs1), a1)
                val nanoTime1 = System.nanoTime()
                val n1 = g1.buffer.inSpeech
                if (!n1) {
                    // While silent, the speech time moves forward only if this chunk ended a
                    // segment or speech just stopped, so silence is measured from the last speech.
                    if (g1.segmentCount > i3 || n) {
                        l3 = nanoTime1
                    }
                } else {
                    l3 = nanoTime1
                }
                // Stops after 5 minutes, or after 10 s without speech.
                val elapsed = max((nanoTime1 - nanoTime) / 1E09, total.toDouble() / b1)
                val vad = g1.buffer
                val n3 = vad.inSpeech
                val d3 = if (n3) 0.0 else (nanoTime1 - l3) / 1E09
                // Silence from the VAD is frames times frame size divided by its rate. For
                // example, 500 frames of 320 samples at 16,000 Hz give 10 s. The larger of this
                // and the wall-clock silence is used.
                val d5 = if (n3) 0.0 else vad.silentFrames.toDouble() * vad.frameSize / vad.config.sampleRate
                val quiet = max(d5, d3)
                val reason: StopReason? =
                    if (a.suppressIdle) {
                        null
                    } else {
                        val n2 = g1.buffer.inSpeech
                        if (elapsed >= 300.0) {
                            StopReason.SESSION_LIMIT
                        } else if (!n2 && quiet >= 10.0) {
                            StopReason.IDLE
                        } else {
                            null
                        }
                    }
                if (reason == null) continue
                Log.i("VoiceInput", "Voice period stops by itself: $reason")
                a.stopAudio()
                postToMain({ dispatchEvent(RecognitionEvent.SourceExhausted) }, a1)
                break
            }
            // Drain what the recorder still holds, then finish the period.
            c1.stop()
            if (a.cancelled || g1.stopped) return
            while (!a.cancelled && !g1.stopped) {
                val c2 = c1.read(fs)
                if (c2 < 0) {
                    postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
                    return
                }
                if (c2 == 0) break
                val fs1 = fs.copyOf(c2)
                emitSegments(g1.process(fs1), a1)
            }
            if (a.cancelled || g1.stopped) return
            val w = g1.finish()
            // Segment count plus one includes the final piece from finish.
            Log.i("VoiceInput", "Voice period: " + (g1.segmentCount + 1) + " segment(s), " + (System.nanoTime() - nanoTime) / 1_000_000 + " ms")
            postToMain({ dispatchEvent(RecognitionEvent.Final(w)) }, a1)
        } catch (e: Exception) {
            if (!a.cancelled) {
                Log.e("VoiceInput", "Voice recognition failed", e)
                postToMain({ dispatchEvent(RecognitionEvent.FieldChanged) }, a1)
            }
        } finally {
            try {
                c1.close()
            } catch (_: Throwable) {
            }
            // decoder is set only after the handoff, so a capture that never got a decoder closes
            // only its recorder.
            decoder?.close()
        }
    }

    // --- long-form capture ---
    private var hideRunnable: Runnable? = null
    /** Unloads the engine once voice input has stayed idle. */
    private val idleRunnable = Runnable { workerHandler.post { unloadEngine() } }
}
