/*
 * Runs text rewrites for clients of the same app in a bound service, taking requests as Messenger
 * messages and answering each with a status bundle. Messages arrive on a dedicated IPC handler
 * thread, which validates them and claims the single `current` slot; one worker thread then loads
 * the model through the backend, rewrites and verifies the text, and posts the result back to the
 * IPC thread for delivery. The two threads share `current`, `closed`, `evictionPending` and the
 * volatile `loaded`, while `backend` and `idleUnload` are reached from the worker's rewrite and
 * release paths. Memory trims, eviction messages and an idle timer release the model between
 * rewrites.
 */
package app.lorritec.keyboard.brain

import android.app.Service
import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import app.brain.ModelStore
import app.brain.RewriteBackend
import app.brain.RewriteDeathRecipient
import app.emphasis.Options
import app.vietnamese.PromptBuilder
import app.vietnamese.RewriteEligibility
import app.vietnamese.RewriteMode
import app.vietnamese.SpellResult
import app.vietnamese.TextTransforms
import java.io.File
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class BrainProcessService : Service() {
  private lateinit var models: ModelStore
  private lateinit var worker: ScheduledThreadPoolExecutor
  private lateinit var ipcThread: HandlerThread
  private lateinit var ipc: Handler
  private lateinit var messenger: Messenger
  /**
   * Set first by onDestroy; once true, the handler drops incoming messages, rewrites stop at their
   * next check and no replies are sent.
   */
  private val closed = AtomicBoolean()
  /**
   * Holds the one in-flight rewrite, from the moment startRewrite accepts it until deliverResult
   * or teardown clears it.
   */
  private val current = AtomicReference<RewriteRequest?>()
  /**
   * True from the moment an eviction is queued until runEvictionTask finishes; while set, new
   * rewrites are refused with status 5.
   */
  private val evictionPending = AtomicBoolean()

  /**
   * Created lazily by the first rewrite and nulled when unload throws, so the next rewrite builds
   * a fresh one.
   */
  private var backend: RewriteBackend? = null

  /**
   * Volatile because the IPC thread reads it for the model_loaded flag while the worker changes
   * it.
   */
  @Volatile private var loaded: LoadedModel? = null
  private var idleUnload: ScheduledFuture<*>? = null

  override fun onCreate() {
    super.onCreate()
    models = ModelStore(File(noBackupFilesDir, "ai_models"))
    // A single thread runs every rewrite, release and eviction in order, so the model is never
    // loaded and unloaded at once.
    worker =
      ScheduledThreadPoolExecutor(1, ThreadFactory(::newWorkerThread)).apply {
        // A cancelled idle-unload future is dropped from the queue at once, and a still-pending
        // one is discarded on shutdown instead of running.
        removeOnCancelPolicy = true
        executeExistingDelayedTasksAfterShutdownPolicy = false
      }
    ipcThread =
      HandlerThread("BrainIPC").apply {
        isDaemon = true
        start()
      }
    ipc =
      Handler(ipcThread.looper) { message ->
        // Only messages from this app's own uid are served.
        if (!closed.get() && message.sendingUid == Process.myUid()) {
          try {
            dispatch(message)
          } catch (exception: RuntimeException) {
            Log.w(TAG, exception.javaClass.simpleName)
          }
        }
        // Returning true marks every message as handled, including the dropped ones.
        true
      }
    messenger = Messenger(ipc)
  }

  override fun onBind(intent: Intent?): IBinder? = messenger.binder

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    // TRIM_MEMORY_RUNNING_LOW and every higher level both cancel the running rewrite and evict the
    // model.
    if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && !closed.get()) {
      current.get()?.cancelled?.set(true)
      // Jumping the queue lets the eviction flag go up before any start message already waiting,
      // so those are answered with status 5.
      ipc.postAtFrontOfQueue { evictIfOpen() }
    }
  }

  override fun onDestroy() {
    // onDestroy has no cancel path of its own here: it sets the flags and leaves the cleanup to
    // teardown on the IPC thread.
    closed.set(true)
    current.get()?.cancelled?.set(true)
    ipc.postAtFrontOfQueue { teardown() }
    super.onDestroy()
  }

  /** The end of the service on its IPC thread, posted by onDestroy. */
  fun teardown() {
      // Taking the request out here means a late deliverResult finds the slot already empty and
      // does not unlink a second time.
      val request = current.getAndSet(null)
      if (request != null) {
        request.cancelled.set(true)
        request.replyTo.binder.unlinkToDeath(request.deathRecipient, 0)
      }
      // Queued behind any running rewrite, so the model is released only after that rewrite
      // returns and the worker then stops.
      worker.execute {
        releaseModel()
        worker.shutdown()
      }
      // Stops the IPC looper; messages still queued behind teardown are not handled.
      ipcThread.quit()
  }

  /**
   * Message codes: 1 starts a rewrite, 3 cancels one, 4 evicts the model and 5 asks whether a
   * model is loaded, answered with code 6.
   */
  private fun dispatch(message: Message) {
    when (message.what) {
      1 -> startRewrite(message)
      3 -> {
        val request = current.get()
        val data = message.data
        val requestId = data.getLong("request_id", -1)
        val fieldEpoch = data.getLong("field_epoch", -1)
        // A cancel counts only when both ids are present and match the current request, e.g.
        // request 7 in epoch 2 ignores a cancel for request 7 in epoch 3, and a given replyTo must
        // be the same client binder.
        if (
          request != null &&
            requestId >= 0 &&
            fieldEpoch >= 0 &&
            requestId == request.requestId &&
            fieldEpoch == request.fieldEpoch &&
            (message.replyTo == null ||
              message.replyTo.binder == request.replyTo.binder)
        ) {
          request.cancelled.set(true)
        }
      }
      4 -> requestEviction()
      5 -> {
        val replyTo = message.replyTo
        if (replyTo != null) {
          send(
            replyTo,
            6,
            Bundle().apply {
              putLong(
                "request_id",
                message.data.getLong("request_id", -1),
              )
              putBoolean("model_loaded", loaded != null)
            },
          )
        }
      }
      else -> {}
    }
  }

  /**
   * Runs on the IPC thread: it checks the request, claims the slot and hands the work to the
   * worker, which sends the answer back here.
   */
  private fun startRewrite(message: Message) {
    val replyTo = message.replyTo ?: return
    val data = message.data
    val request =
      RewriteRequest(
        requestId = data.getLong("request_id", -1),
        fieldEpoch = data.getLong("field_epoch", -1),
        replyTo = replyTo,
        startedAtMs = SystemClock.elapsedRealtime(),
      )
    val request2 = request
    val mode =
      RewriteMode.entries.firstOrNull { it.id == data.getString("mode_id") }
    val text = data.getString("text")
    val modelPath = data.getString("model_path")
    val threadCap = data.getInt("thread_cap")
    // Any missing or out-of-range field is answered with status 2; for example a thread_cap of 0
    // or 5 falls outside 1..MAX_THREADS.
    if (
      request2.requestId < 0 ||
        request2.fieldEpoch < 0 ||
        mode == null ||
        text == null ||
        !RewriteEligibility.isWithinLimit(text) ||
        modelPath == null ||
        modelPath.isBlank() ||
        modelPath.length > MAX_PATH_CHARS ||
        threadCap !in 1..MAX_THREADS
    ) {
      respond(request2, Result(2))
      return
    }
    // Only one rewrite at a time, and none while an eviction is pending.
    if (current.get() != null || evictionPending.get()) {
      respond(request2, Result(5))
      return
    }
    // A client that is already dead gets no reply and the slot is never claimed.
    try {
      replyTo.binder.linkToDeath(request2.deathRecipient, 0)
    } catch (_: RemoteException) {
      return
    }
    current.set(request2)
    worker.execute {
      // Stays 6 if runRewrite throws anything other than ThreadDeath.
      var result = Result(6)
      try {
        result = runRewrite(request2, mode, text, modelPath, threadCap)
      } catch (exception: Throwable) {
        if (exception is ThreadDeath) throw exception
        Log.w(TAG, exception.javaClass.simpleName)
        runCatching { releaseModel() }
      } finally {
        // Posting from finally means every accepted request is delivered and its slot cleared,
        // even after a crash in the rewrite.
        ipc.post { deliverResult(request2, replyTo, result) }
      }
    }
  }

  private fun deliverResult(request: RewriteRequest, replyTo: Messenger, result: Result) {
    while (true) {
      // Clears the slot only if it still holds this request; if teardown already took it, the
      // death link is left alone.
      if (current.compareAndSet(request, null)) {
        replyTo.binder.unlinkToDeath(request.deathRecipient, 0)
        break
      }
      if (current.get() != request) break
    }
    // A cancellation reported while the work ran wins over the computed result and is answered as
    // status 4.
    if (!closed.get()) {
      respond(request, if (request.cancelled.get()) Result(4) else result)
    }
  }

  private fun runRewrite(
    request: RewriteRequest,
    mode: RewriteMode,
    text: String,
    modelPath: String,
    threadCap: Int,
  ): Result {
    // Bails out before touching the backend if the request was cancelled or the service closed
    // while it waited in the queue.
    if (request.cancelled.get() || closed.get()) return Result(4)
    return try {
      rewriteWithBackend(request, mode, text, modelPath, threadCap)
    } catch (exception: RuntimeException) {
      Log.w(TAG, exception.javaClass.simpleName)
      releaseModel()
      Result(6)
    } catch (exception: LinkageError) {
      Log.w(TAG, exception.javaClass.simpleName)
      releaseModel()
      Result(1)
    } finally {
      // Every rewrite, successful or not, restarts the idle countdown when a model stays loaded.
      scheduleIdleUnload()
    }
  }

  private fun rewriteWithBackend(
    request: RewriteRequest,
    mode: RewriteMode,
    text: String,
    modelPath: String,
    threadCap: Int,
  ): Result {
    // A NoopBackend is never stored, so the factory is asked again on every request until it
    // yields a real backend.
    val activeBackend =
      backend
        ?: backendFactory().also { created ->
          if (created !== NoopBackend) backend = created
        }
    if (activeBackend === NoopBackend) {
      return Result(1)
    }
    val model = models.findModelByPath(modelPath) ?: return Result(3)
    idleUnload?.cancel(false)
    idleUnload = null
    // LoadedModel compares both file and thread count, so the same file asked for with 2 threads
    // after being loaded with 4 forces a reload.
    val wanted = LoadedModel(model.file, threadCap)
    if (loaded != wanted || !activeBackend.isLoaded) {
      if (loaded != null) {
        releaseModel()
        // If unload threw, releaseModel nulled the backend and this request gives up with status
        // 6.
        if (backend !== activeBackend) return Result(6)
      }
      if (request.cancelled.get() || closed.get()) return Result(4)
      // A failed or cancelled load is released, and the status tells cancellation (4) apart from a
      // model that would not load (3).
      if (!activeBackend.loadModel(model.file, threadCap, request.cancelled) || !activeBackend.isLoaded) {
        releaseModel()
        return if (request.cancelled.get() || closed.get()) {
          Result(4)
        } else {
          Result(3)
        }
      }
      if (request.cancelled.get() || closed.get()) {
        releaseModel()
        return Result(4)
      }
      loaded = wanted
    }
    if (request.cancelled.get() || closed.get()) return Result(4)
    // Generation is capped at MAX_REWRITE_TOKENS and gets the cancel flag, so a trim or cancel can
    // cut it short.
    val prompt = PromptBuilder.buildPrompt(mode, text).combined()
    val raw = activeBackend.rewrite(prompt, MAX_REWRITE_TOKENS, request.cancelled)
    if (request.cancelled.get() || closed.get()) return Result(4)
    if (raw == null) return Result(6)
    // The raw output is checked against the input text: an accepted text is returned with status
    // 0, a rejection with status 7 and the reason's name.
    return when (val verified = TextTransforms.applyRewrite(text, raw, mode, Options.DEFAULT)) {
      is SpellResult.Accepted -> Result(0, output = verified.text)
      is SpellResult.Rejected ->
        Result(7, rejection = verified.reason.name)
    }
  }

  // Frees the loaded model after a period without rewrites.
  private fun scheduleIdleUnload() {
    // Only one timer runs at a time; with IDLE_UNLOAD_MS at 60 000, a model unused for a minute
    // after its last rewrite is released.
    if (idleUnload == null && loaded != null && !closed.get()) {
      idleUnload = worker.schedule(Runnable(::releaseModel), IDLE_UNLOAD_MS, TimeUnit.MILLISECONDS)
    }
  }

  private fun evictIfOpen() {
    if (!closed.get()) requestEviction()
  }

  private fun requestEviction() {
    current.get()?.cancelled?.set(true)
    // A second request while one eviction is queued only sets the cancel flag and adds no task.
    if (!evictionPending.compareAndSet(false, true)) return
    worker.execute { runEvictionTask(this) }
  }

  /**
   * Runs on the worker; clearing loaded first makes replies report no model even if unload then
   * throws.
   */
  private fun releaseModel() {
    idleUnload?.cancel(false)
    idleUnload = null
    loaded = null
    try {
      backend?.unload()
    } catch (exception: RuntimeException) {
      Log.w(TAG, exception.javaClass.simpleName)
      // Dropping a backend whose unload failed makes the next rewrite obtain a fresh one from the
      // factory.
      backend = null
    } catch (exception: LinkageError) {
      Log.w(TAG, exception.javaClass.simpleName)
      backend = null
    }
  }

  /**
   * Every rewrite reply uses message code 2 and echoes both ids, so the client can match it to its
   * request and input field.
   */
  private fun respond(request: RewriteRequest, result: Result) {
    val data =
      Bundle().apply {
        putLong("request_id", request.requestId)
        putLong("field_epoch", request.fieldEpoch)
        putInt("status", result.status)
        putLong("latency_ms", SystemClock.elapsedRealtime() - request.startedAtMs)
        putBoolean("model_loaded", loaded != null)
        result.output?.let { putString("output_text", it) }
        result.rejection?.let { putString("rejection_reason", it) }
      }
    send(request.replyTo, 2, data)
  }

  /**
   * A RemoteException means the client is gone, and the reply is dropped.
   */
  private fun send(replyTo: Messenger, what: Int, data: Bundle) {
    try {
      replyTo.send(Message.obtain(null, what).apply { this.data = data })
    } catch (_: RemoteException) {
    }
  }

  class RewriteRequest(
    val requestId: Long,
    val fieldEpoch: Long,
    val replyTo: Messenger,
    val startedAtMs: Long,
  ) {
    /**
     * Shared with the backend's load and rewrite calls and set by cancel messages, memory trims,
     * evictions and onDestroy.
     */
    val cancelled = AtomicBoolean()
    val deathRecipient = RewriteDeathRecipient(this)
  }

  /**
   * Identifies what the backend holds; equality over both fields decides whether a reload is
   * needed.
   */
  data class LoadedModel(val file: File, val threads: Int)

  /**
   * Never holds a model: loading fails and rewriting returns null, and when it is the active
   * backend every rewrite is answered with status 1.
   */
  object NoopBackend : RewriteBackend {
    override fun isLoaded() = false

    override fun loadModel(model: File, threads: Int, cancelled: AtomicBoolean) = false

    override fun rewrite(prompt: String, maxTokens: Int, cancelled: AtomicBoolean): String? =
      null

    override fun unload() {}
  }

  /**
   * Only status 0 carries output text and only status 7 carries a rejection reason.
   */
  data class Result(
    val status: Int,
    val output: String? = null,
    val rejection: String? = null,
  )

  companion object {
    /**
     * Read on the worker each time no backend is cached.
     */
    @Volatile private var backendFactory: () -> RewriteBackend = Companion::createDefaultBackend

    /** The eviction the service posts to its worker. */
    @JvmStatic
    fun onPostedStart(service: BrainProcessService) = runEvictionTask(service)

    /** The eviction posted ahead of pending IPC messages when memory is trimmed (app.entity.DeferredTask kind 3). */
    @JvmStatic
    fun evictIfOpen(service: BrainProcessService) = service.evictIfOpen()

    /**
     * Resets the flag in finally, so a failed release does not leave new rewrites refused forever.
     */
    private fun runEvictionTask(service: BrainProcessService) {
      try {
        service.releaseModel()
      } finally {
        service.evictionPending.set(false)
      }
    }

    private const val TAG = "BrainProcessService"
    private const val THREAD_NAME = "BrainRewrite"
    private const val MAX_PATH_CHARS = 4096
    private const val MAX_THREADS = 4
    private const val MAX_REWRITE_TOKENS = 768
    private const val IDLE_UNLOAD_MS = 60_000L

    /** The rewrite backend the service starts with (also popover.subkeyassign.IconFactoryProvider kind 9). */
    @JvmStatic
    fun createDefaultBackend(): RewriteBackend =
      if (LlamaRewriteBackend.ensureNativeLoaded()) LlamaRewriteBackend() else NoopBackend

    /**
     * A daemon thread does not keep the process alive after the service ends.
     */
    private fun newWorkerThread(runnable: Runnable): Thread =
      Thread(runnable, THREAD_NAME).apply { isDaemon = true }
  }
}
