/*
 * Bridges the rewrite controller and the brain service process over Messenger IPC. handleCommand
 * turns a DispatchRequest into a PendingRequest and posts it to a worker thread made on first use.
 * That worker binds BrainService, sends the request as message 1 once connected, and gets replies
 * as message 2 through replyMessenger on the same looper. A reply is matched to the single pending
 * request by id and field epoch, then forwarded as a RewriteEvent on the main thread. lock guards
 * released and the creation of the thread, pending, bound and inFlightId are used on the worker,
 * and the binding is dropped after a minute with nothing pending.
 */
package app.brain

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.inputmethod.EditorInfo
import app.entity.RewriteController
import app.lorritec.keyboard.LorriTecService
import app.vietnamese.BrainStatus

import app.vietnamese.RejectionReason
import app.vietnamese.RewriteCommand
import app.vietnamese.RewriteEvent
import app.vietnamese.RewriteMode
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicLong

internal class BrainClient(
    service: LorriTecService,
    private val deliver: RewriteController,
) {
    /**
     * Every RewriteEvent reaches the controller through this handler, so deliver.onEvent runs only
     * on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Binding, unbinding and starting go through the application context, or through the service
     * itself when that is null.
     */
    @JvmField val context: Context = service.applicationContext ?: service
    /**
     * Invoked on the worker thread for each request; its result is cast to String?, so it must
     * return a String or null.
     */
    @JvmField val modelPathProvider: () -> Any? = app.entity.SwitchCallback(10, this)

    /** The context whose no-backup folder holds the AI models. */
    @JvmField val models: Context = service

    /** The number of the next request (ServiceSupplier3 kind 1 takes one). */
    @JvmField val requestCounter = AtomicLong(1)
    /**
     * Guards released, thread and handler, which caller threads, release() and runOnHandler all
     * read.
     */
    private val lock = Any()

    private var thread: HandlerThread? = null
    /**
     * Created once under lock on the first request and never reset to null, even by release().
     */
    @JvmField var handler: Handler? = null

    /**
     * Volatile because onServiceConnected reads it on the main thread without taking lock.
     */
    @Volatile
    @JvmField var released = false

    /**
     * Wraps a Handler on the worker looper, so handleReply runs on the same thread that sends and
     * edits pending.
     */
    private var replyMessenger: Messenger? = null
    /**
     * Null until onServiceConnected, and set back to null by unbind and handleProcessLost.
     */
    var serviceMessenger: Messenger? = null
    @JvmField var bound = false

    /**
     * At most one request waits here; a new request replaces the old one without a cancel, and the
     * old one's reply is then logged as stale.
     */
    @JvmField var pending: PendingRequest? = null
    /**
     * -1 means no sent request is awaiting its reply.
     */
    private var inFlightId: Long = -1L
    private var lastSendTime: Long = 0L

    /**
     * After this long, sendCurrent may send a new request even though the previous one got no
     * reply.
     */
    @JvmField val timeoutMs = 12_000L
    private val idleReleaseDelayMs = 60_000L

    /** Starts the brain service's process on its own (a started service), without a binding. */
    fun startProcess() {
        context.startService(Intent(context, BrainService::class.java))
    }

    /** Ends the client when the keyboard service is destroyed: the worker unbinds, then its thread quits. */
    fun release() {
        // The thread is read under lock, so a handleRequest racing with this either sees released
        // or has already stored its thread; with no thread yet, nothing was ever bound.
        val t = synchronized(lock) {
            released = true
            thread
        } ?: return
        // quitSafely still runs messages already due, so this posted unbind runs, while the
        // delayed idle release is dropped.
        handler?.post { unbind() }
        t.quitSafely()
    }

    fun unbind() {
        // Removing the idle release stops a second, later unbind.
        handler?.removeCallbacks(idleReleaseRunnable)

        if (bound) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; that is only logged.
            try {
                context.unbindService(connection)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, e.javaClass.simpleName)
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "unbound")
        }

        // State is cleared even when nothing was bound.
        bound = false
        serviceMessenger = null
        inFlightId = -1L
    }

    /**
     * modelPath is filled in on the worker thread; sent stops sendCurrent from sending the same
     * request twice.
     */
    class PendingRequest(
        @JvmField val requestId: Long,
        @JvmField val fieldEpoch: Long,
        @JvmField val modeOrdinal: RewriteMode,
        @JvmField val keywordText: String,
        @JvmField val essay: Int,
    ) {
        @JvmField var modelPath: String? = null
        @JvmField var sent: Boolean = false
    }

    object FlagCompat {
        fun supportsEditorFlag(editorInfo: EditorInfo?): Boolean {
            if (Build.VERSION.SDK_INT < 36) return true
            val method = noSuggestionsMethod ?: return true

            return try {
                (method.invoke(editorInfo) as? Boolean) ?: true
            } catch (e: ReflectiveOperationException) {
                Log.w(TAG, e.javaClass.simpleName)
                true
            } catch (e: RuntimeException) {
                Log.w(TAG, e.javaClass.simpleName)
                true
            }
        }
    }

    /**
     * Callbacks arrive on the main thread; the messenger is stored there, but the send itself is
     * posted to the worker.
     */
    @JvmField val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val h = handler

            // Connections that arrive after release, or before a worker exists, are ignored.
            if (h == null || released) return

            serviceMessenger = Messenger(binder)
            h.post { sendCurrent() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            handler?.post { handleProcessLost() }
        }
    }

    fun handleCommand(cmd: RewriteCommand) {
        when (cmd) {
            is RewriteCommand.DispatchRequest -> handleRequest(cmd)
            is RewriteCommand.CancelInFlight -> handleCancel(cmd)
            // Nothing to send to the brain process for these.
            is RewriteCommand.CommitRewrite, is RewriteCommand.RestoreOriginal -> Unit
        }
    }

    private fun handleRequest(cmd: RewriteCommand.DispatchRequest) {
        val request = PendingRequest(
            requestId = cmd.requestId,
            fieldEpoch = cmd.fieldEpoch,
            modeOrdinal = cmd.mode,
            keywordText = cmd.text,
            essay = cmd.threadCap,
        )

        // Negative ids are rejected with BAD_REQUEST before any thread is created; the error still
        // reaches the controller on the main thread.
        if (cmd.requestId < 0L || cmd.fieldEpoch < 0L) {
            dispatchEvent(errorResponse(request, BrainStatus.BAD_REQUEST))
            return
        }

        // The worker thread and the reply messenger are created on the first request.
        val h = synchronized(lock) {
            // After release no new worker is made, and the request is answered with
            // ENGINE_UNAVAILABLE.
            if (released) {
                null
            } else {
                handler ?: run {
                    val handlerThread = HandlerThread("BrainClient")
                    handlerThread.isDaemon = true
                    handlerThread.start()

                    val looper = handlerThread.looper
                    thread = handlerThread

                    replyMessenger = Messenger(
                        Handler(
                            looper,
                            Handler.Callback {
                                handleReply(it)
                                true
                            }
                        )
                    )

                    // The handler is published last, so other threads reading it under lock see it
                    // only after the thread and replyMessenger exist.
                    Handler(looper).also { handler = it }
                }
            }
        }

        if (h == null) {
            dispatchEvent(errorResponse(request, BrainStatus.ENGINE_UNAVAILABLE))
            return
        }

        h.post {
            // The model path is resolved here, on the worker, not on the caller's thread.
            request.modelPath = modelPathProvider() as String?
            pending = request
            h.removeCallbacks(idleReleaseRunnable)

            // bindService is called only once per binding; if it returns false, handleProcessLost
            // reports ProcessDisconnected for this request.
            if (!bound) {
                bound = context.bindService(
                    Intent(context, BrainService::class.java),
                    connection,
                    Context.BIND_AUTO_CREATE,
                )
            }

            // When bound but not yet connected, sendCurrent returns early and onServiceConnected
            // later posts it again.
            if (bound) sendCurrent() else handleProcessLost()
        }
    }

    fun dispatchEvent(event: RewriteEvent) {
        mainHandler.post { deliver.onEvent(event) }
    }

    /** Hands [event] to the rewrite controller on the main thread, as [dispatchEvent] does. */
    fun deliver(event: RewriteEvent) = dispatchEvent(event)

    /** Sends the request that waited for the connection, as [sendCurrent] does. */
    fun sendPendingRequest() = sendCurrent()

    private fun handleReply(message: Message) {
        // Only messages from this app's own uid with what 2 count as replies.
        if (message.sendingUid != Process.myUid() || message.what != 2) return

        val data = message.data
        val id = data.getLong("request_id", -1L)
        val fieldEpoch = data.getLong("field_epoch", -1L)
        // A missing status reads as 6, and any code with no BrainStatus entry becomes
        // BACKEND_ERROR.
        val statusCode = data.getInt("status", 6)
        val latencyMs = data.getLong("latency_ms", 0L)

        // Cleared even for stale replies, so a waiting request can go out.
        if (id == inFlightId) inFlightId = -1L

        val currentPending = pending

        // Both ids must be nonnegative and equal the pending request's; e.g. a reply for id 7
        // while id 8 is pending falls to the stale branch.
        if (currentPending != null &&
            id >= 0L &&
            fieldEpoch >= 0L &&
            id == currentPending.requestId &&
            fieldEpoch == currentPending.fieldEpoch
        ) {
            val p = currentPending
            // Pending is cleared before dispatch, so a cancel arriving later finds nothing to
            // cancel.
            removePending(p)

            val status = BrainStatus.entries.firstOrNull { it.code == statusCode } ?: BrainStatus.BACKEND_ERROR
            // An unknown rejection name becomes null.
            val rejection = data.getString("rejection_reason")?.let { name ->
                RejectionReason.entries.firstOrNull { it.name == name }
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "response id=$id status=$statusCode latencyMs=$latencyMs")

            val text = if (status == BrainStatus.OK) {
                data.getString("output_text")
            } else {
                null
            }

            dispatchEvent(
                RewriteEvent.ModelResponse(
                    requestId = id,
                    fieldEpoch = fieldEpoch,
                    status = status,
                    output = text,
                    latencyMs = latencyMs,
                    rejectionReason = rejection,
                )
            )
        } else if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "stale id=$id status=$statusCode")
        }

        // A request held back by the in-flight limit is sent now, then the idle timer restarts.
        sendCurrent()
        scheduleIdleRelease()
    }

    /**
     * Only the current pending request with the same id is canceled; one already answered or
     * replaced is left alone. inFlightId is kept, so the next send waits for a reply or the
     * timeout.
     */
    private fun handleCancel(cmd: RewriteCommand.CancelInFlight) {
        val requestId = cmd.requestId

        runOnHandler {
            val request = pending

            if (request != null && request.requestId == requestId) {
                removePending(request)
                sendCancel(request)
                scheduleIdleRelease()
            }
        }
    }

    /**
     * bound is left true, so the binding stays and a later onServiceConnected supplies a new
     * messenger.
     */
    private fun handleProcessLost() {
        serviceMessenger = null
        inFlightId = -1L

        pending?.let {
            val p = it
            removePending(p)

            Log.i(TAG, "process lost id=${p.requestId}")

            dispatchEvent(RewriteEvent.ProcessDisconnected(p.requestId, p.fieldEpoch))
        }

        scheduleIdleRelease()
    }

    fun sendCurrent() {
        // Each early return is retried later: onServiceConnected posts this when a messenger
        // arrives, and handleReply calls it after each reply.
        val p = pending ?: return

        if (p.sent) return

        val messenger = serviceMessenger ?: return
        val now = SystemClock.uptimeMillis()

        // Only one request is in flight unless the previous one timed out.
        if (inFlightId != -1L && now - lastSendTime < timeoutMs) {
            return
        }

        val message = Message.obtain(null, 1)

        message.data = Bundle().apply {
            putLong("request_id", p.requestId)
            putLong("field_epoch", p.fieldEpoch)
            putString("mode_id", p.modeOrdinal.id)
            putString("text", p.keywordText)
            putString("model_path", p.modelPath)
            putInt("thread_cap", p.essay)
        }

        message.replyTo = replyMessenger

        try {
            messenger.send(message)
        } catch (error: RemoteException) {
            Log.w(TAG, error.javaClass.simpleName)
            // A failed send counts as losing the process; the request is not marked sent and is
            // reported as disconnected.
            handleProcessLost()
            return
        }

        // Marked sent only after a successful send.
        p.sent = true
        inFlightId = p.requestId
        lastSendTime = now
    }

    /**
     * Restarts the one-minute timer, and arms it only when nothing is pending and a binding
     * exists.
     */
    fun scheduleIdleRelease() {
        val h = handler ?: return

        h.removeCallbacks(idleReleaseRunnable)

        if (pending == null && bound) {
            h.postDelayed(idleReleaseRunnable, idleReleaseDelayMs)
        }
    }

    @JvmField val idleReleaseRunnable = Runnable {
        unbind()
    }

    /**
     * Pending is cleared only if it is still this exact object, so a newer request that replaced
     * it is kept.
     */
    fun removePending(request: PendingRequest) {
        handler?.removeCallbacksAndMessages(request)

        if (pending === request) {
            pending = null
        }
    }

    /**
     * Sends message 3 with the request's id and epoch; a failed send is only logged.
     */
    fun sendCancel(requestId: PendingRequest) {
        val messenger = serviceMessenger ?: return

        try {
            messenger.send(
                Message.obtain(null, 3).apply {
                    data = Bundle().apply {
                        putLong("request_id", requestId.requestId)
                        putLong("field_epoch", requestId.fieldEpoch)
                    }

                    replyTo = replyMessenger
                }
            )
        } catch (error: RemoteException) {
            Log.w(TAG, error.javaClass.simpleName)
        }
    }

    /**
     * Blocks are dropped silently after release or before the first request has made a worker.
     */
    private fun runOnHandler(block: () -> Unit) {
        val h = synchronized(lock) {
            if (released) null else handler
        } ?: return

        h.post(block)
    }

    companion object {
        private const val TAG = "BrainClient"

        private val noSuggestionsMethod: Method? by lazy(LazyThreadSafetyMode.PUBLICATION) {
            try {
                EditorInfo::class.java.getMethod("getInitialHandwritingGestureLineMargin")
            } catch (e: NoSuchMethodException) {
                null
            }
        }

        /**
         * Builds a response with no output, no rejection reason and zero latency for requests that
         * never reach the brain.
         */
        @JvmStatic
        fun errorResponse(request: PendingRequest, status: BrainStatus): RewriteEvent.ModelResponse {
            return RewriteEvent.ModelResponse(
                requestId = request.requestId,
                fieldEpoch = request.fieldEpoch,
                status = status,
                output = null,
                latencyMs = 0L,
                rejectionReason = null,
            )
        }
    }
}
