package app.lorritec.keyboard.theme

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.hardware.HardwareBuffer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.AttachedSurfaceControl
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * A [SurfaceControl] backdrop drawn beneath the window, positioned in its coordinate space.
 */
class SceneOverlay private constructor(
    private val host: View,
    private val root: AttachedSurfaceControl,
    private val anchor: SurfaceView,
    private val layers: List<SurfaceControl>,
    private val bitmaps: List<Bitmap>,
    private val buffers: List<HardwareBuffer>,
    private val hint: Int,
) {

    /** Invoked (on the main thread) when the host moves; the new origin is readable immediately. */
    var onMoved: (() -> Unit)? = null

    /** Invoked when the buffer-transform hint changes away from the one the overlay was built for. */
    var onRotated: (() -> Unit)? = null

    /**
     * hostOrigin returns this same array; its contents are overwritten on the next call.
     */
    private val location = IntArray(2)
    private val anchorLocation = IntArray(2)
    /**
     * Int.MIN_VALUE as the last position makes the first check report a move.
     */
    private var lastX = Int.MIN_VALUE
    private var lastY = Int.MIN_VALUE
    private var released = false
    /**
     * Kept apart from released because free can be reached from the queued callback and from the
     * immediate path, and must run once.
     */
    private var freed = false

    /** True when the host's position relative to the anchor changed since the last check. */
    private fun hostMoved(): Boolean {
        hostOrigin()
        val moved = location[0] != lastX || location[1] != lastY
        lastX = location[0]; lastY = location[1]
        return moved
    }

    /**
     * Where the host's origin sits relative to the anchor, in the anchor's surface space — which is
     * the space the layers live in.
     */
    fun hostOrigin(): IntArray {
        host.getLocationInWindow(location)
        anchor.getLocationInWindow(anchorLocation)
        location[0] -= anchorLocation[0]
        location[1] -= anchorLocation[1]
        return location
    }

    /** Put the placements on the wire now. */
    fun apply(placements: List<OverlayPlacement>) {
        // After release, placements are dropped.
        if (released) return
        SurfaceControl.Transaction().use { t ->
            write(t, placements)
            t.apply()
        }
    }

    /**
     * Apply the placements with the next draw of the host's window, or at once where that is
     * refused.
     */
    fun applyOnDraw(placements: List<OverlayPlacement>) {
        if (released) return
        val t = SurfaceControl.Transaction()
        write(t, placements)
        // When the window refuses the transaction, it is applied immediately.
        if (!root.applyTransactionOnDraw(t)) t.apply()
        // Requests the draw the transaction rides on.
        host.invalidate()
    }

    private fun write(t: SurfaceControl.Transaction, placements: List<OverlayPlacement>) {
        for (i in layers.indices) {
            // Layers without a placement keep their current state; placements beyond the layer
            // count are ignored.
            val p = placements.getOrNull(i) ?: continue
            t.setPosition(layers[i], p.x, p.y)
            t.setScale(layers[i], p.scaleX, p.scaleY)
            t.setAlpha(layers[i], p.alpha)
        }
    }

    /**
     * Stop drawing and tear down — once.
     *
     * With [onDraw], the detach rides the next draw and the surfaces are freed once the transaction
     * is committed; otherwise, or where that is refused, the detach applies at once and they are
     * freed right away.
     */
    fun release(onDraw: Boolean) {
        if (released) return
        released = true
        detachListeners()
        val t = SurfaceControl.Transaction()
        for (layer in layers) t.reparent(layer, null)

        val queued = QueuedFree(
            { runnable, delay -> mainHandler.postDelayed(runnable, delay) },
            { runnable -> mainHandler.removeCallbacks(runnable) },
            { detach ->
                if (detach) detachNow()
                free()
            },
        )

        if (onDraw) {
            // If registering the listener or queuing on draw throws, this counts as refused and
            // the detach is applied at once below.
            val rode = runCatching {
                t.addTransactionCommittedListener(
                    host.context.mainExecutor,
                    SurfaceControl.TransactionCommittedListener { queued.committed() },
                )
                root.applyTransactionOnDraw(t)
            }.getOrDefault(false)
            if (rode) {
                queued.queued()
                host.invalidate()
                return
            }
        }
        // Apply errors are ignored so the surfaces, buffers and bitmaps are still freed.
        runCatching { t.apply() }
        t.close()
        free()
    }

    private fun detachListeners() {
        // Removing a listener from an observer that is no longer alive throws, so this is skipped.
        if (host.viewTreeObserver.isAlive) {
            host.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        root.removeOnBufferTransformHintChangedListener(hintListener)
    }

    /** Detaches every still-valid layer from the anchor at once. */
    private fun detachNow() {
        runCatching {
            SurfaceControl.Transaction().use { t ->
                for (layer in layers) {
                    // Only valid layers are reparented; any failure here is ignored so free still
                    // runs.
                    if (layer.isValid) t.reparent(layer, null)
                }
                t.apply()
            }
        }
    }

    /** Releases the surfaces, buffers and bitmaps exactly once. */
    private fun free() {
        if (freed) return
        freed = true
        // The anchor view is removed only when owners.release returns true for this overlay.
        if (owners.release(anchor, this)) removeAnchor(anchor)
        layers.forEach { it.release() }
        buffers.forEach { it.close() }
        bitmaps.forEach { it.recycle() }
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (!released && hostMoved()) onMoved?.invoke()
    }

    private val hintListener =
        AttachedSurfaceControl.OnBufferTransformHintChangedListener { newHint ->
            if (released || newHint == hint) return@OnBufferTransformHintChangedListener
            onRotated?.invoke()
        }

    init {
        host.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root.addOnBufferTransformHintChangedListener(hintListener)
    }

    companion object {
        /** Tag value that marks the anchor view as ours. */
        private const val ANCHOR = "LorriTecSceneOverlayAnchor"

        private const val TAG = "SceneOverlay"

        /** Resource id under which the anchor is tagged. */
        private val ANCHOR_TAG_ID = 2131296796

        private val owners = AnchorOwners<SurfaceView, SceneOverlay>()

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        // The entry points of the compiled-form listeners and lambdas (TransactionCommitListener,
        // BufferTransformListener, SceneOverlayProvider, SwitchMixedLambda)
        @JvmStatic fun releaseQueuedFree(queued: QueuedFree) = queued.committed()
        @JvmStatic fun onHintChanged(overlay: SceneOverlay, hint: Int) = overlay.hintListener.onBufferTransformHintChanged(hint)
        @JvmStatic fun mainHandler(): Handler = mainHandler
        @JvmStatic fun postDelayed2(run: Runnable, millis: Long): Boolean = mainHandler.postDelayed(run, millis)
        /** Takes [run] off the main handler's queue (what postDelayed2 posted). */
        @JvmStatic fun cancelPosted(run: Runnable) = mainHandler.removeCallbacks(run)

        /** True when the host has a root surface and an anchor with a valid surface. */
        fun anchorReady(host: View): Boolean =
            host.rootSurfaceControl != null && anchorOf(host) != null

        /**
         * Builds [count] hardware layers under the anchor and places them; throws [NotReady] while
         * the root surface or the anchor is not there yet.
         */
        fun create(
            host: View,
            count: Int,
            bitmapAt: (Int) -> Bitmap,
            recycleSource: (Int) -> Boolean,
            placementsAt: (Int, Int) -> List<OverlayPlacement>,
            headroom: Float,
        ): SceneOverlay {
            val root = host.rootSurfaceControl ?: throw NotReady()
            val anchor = anchorOf(host) ?: throw NotReady()
            val parent = anchor.surfaceControl
            val t = SurfaceControl.Transaction()
            val hint = root.bufferTransformHint
            val plan = SceneOverlayPlan
            val degrees = plan.preRotationDegrees(hint)
            var parts: List<Part> = emptyList()
            var overlay: SceneOverlay? = null
            try {
                parts = plan.buildEach(
                    count,
                    { index -> buildPart(index, bitmapAt, recycleSource, degrees, hint, parent, headroom, t) },
                    Part::free,
                )
                overlay = SceneOverlay(
                    host,
                    root,
                    anchor,
                    parts.map { it.layer },
                    parts.map { it.bitmap },
                    parts.map { it.buffer },
                    hint,
                )
                // Primes lastX and lastY, so the first layout callback fires onMoved only if the
                // host really moved after creation.
                overlay.hostMoved()
                val origin = overlay.hostOrigin()
                overlay.write(t, placementsAt(origin[0], origin[1]))
                if (!root.applyTransactionOnDraw(t)) t.apply()
                host.invalidate()
                // Claimed only after the transaction is queued or applied, so a failed create
                // never leaves the anchor owned.
                owners.claim(anchor, overlay)
                return overlay
            } catch (e: Throwable) {
                runCatching { Log.w(TAG, "hardware backdrop unavailable; drawing it in the window", e) }
                overlay?.detachListeners()
                // Errors during cleanup are swallowed below so the original exception is the one
                // rethrown.
                if (owners.abandon(anchor, overlay)) removeAnchor(anchor)
                runCatching { t.close() }
                for (part in parts) {
                    runCatching { part.free() }
                }
                throw e
            }
        }

        /** Removes every anchor under the host's root that no overlay owns. */
        fun discardAnchor(host: View) {
            val group = host.rootView as? ViewGroup ?: return
            (0 until group.childCount).map { group.getChildAt(it) }
                .filter {
                    // Owned anchors are kept; any other tagged view, including one that is not a
                    // SurfaceView, is removed.
                    it.getTag(ANCHOR_TAG_ID) == ANCHOR &&
                        (it as? SurfaceView)?.let { a -> owners.isOwned(a) } != true
                }
                .forEach { group.removeView(it) }
        }

        /** The anchor, created with the surface it needs. Ours to remove; nobody else's to add to. */
        private fun anchorOf(host: View): SurfaceView? {
            val group = host.rootView as? ViewGroup ?: return null
            ((0 until group.childCount).map { group.getChildAt(it) }
                .firstOrNull { it.getTag(ANCHOR_TAG_ID) == ANCHOR } as? SurfaceView)
                ?.let { return it.takeIf { a -> a.holder.surface?.isValid == true } }

            val anchor = SurfaceView(host.context).apply {
                setTag(ANCHOR_TAG_ID, ANCHOR)
                setZOrderOnTop(false)
                holder.setFormat(PixelFormat.TRANSLUCENT)
                isClickable = false
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // Index 0 keeps the anchor behind every other child of the root, and MATCH_PARENT in
            // both directions makes it cover the whole root.
            group.addView(anchor, 0, ViewGroup.LayoutParams(-1, -1))
            // A new SurfaceView has no surface until it is attached and laid out, so the caller
            // gets null and throws NotReady; a later call finds this anchor by its tag.
            return null // not ready until its surface exists
        }

        /**
         * Copies one source bitmap, pre-rotated by [degrees], into a hardware buffer and puts it on
         * a new layer under [parent]. Everything made here is freed again if a step fails.
         */
        private fun buildPart(
            index: Int,
            bitmapAt: (Int) -> Bitmap,
            recycleSource: (Int) -> Boolean,
            degrees: Int,
            hint: Int,
            parent: SurfaceControl,
            headroom: Float,
            t: SurfaceControl.Transaction,
        ): Part {
            val source = bitmapAt(index)
            val copy = try {
                val rotated = if (degrees == 0) {
                    source
                } else {
                    val matrix = Matrix().apply { setRotate(degrees.toFloat()) }
                    // A 90 or 270 degree rotation swaps the dimensions, for example 1080×400
                    // becomes 400×1080, and the layer's buffer size follows the rotated bitmap.
                    Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, false)
                }
                try {
                    rotated.copy(Bitmap.Config.HARDWARE, false)
                } finally {
                    // The temporary rotated bitmap is recycled after copying; the source is never
                    // recycled here.
                    if (rotated !== source) rotated.recycle()
                }
            } finally {
                // The source is recycled whenever recycleSource says so, even if rotating or
                // copying failed.
                if (recycleSource(index)) source.recycle()
            }
            // A null copy means no hardware bitmap could be made for this layer.
            val hardware = copy ?: error("no hardware copy of layer $index")

            var buffer: HardwareBuffer? = null
            try {
                buffer = hardware.hardwareBuffer
                val layer = SurfaceControl.Builder()
                    .setName("LorriTecBackdrop$index")
                    .setBufferSize(hardware.width, hardware.height)
                    .setOpaque(index < 2)
                    .setParent(parent)
                    .build()
                try {
                    t.setBuffer(layer, buffer)
                    t.show(layer)
                    val plan = SceneOverlayPlan
                    t.setBufferTransform(layer, plan.bufferTransformFor(hint))
                    t.setLayer(layer, plan.zOrder(index))
                    t.setDesiredHdrHeadroom(layer, headroom)
                    t.clearFrameRate(layer)
                } catch (e: Throwable) {
                    runCatching { layer.release() }
                    throw e
                }
                return Part(hardware, buffer, layer)
            } catch (e: Throwable) {
                // The buffer is closed only if it was obtained before the failure.
                runCatching { buffer?.close() }
                runCatching { hardware.recycle() }
                throw e
            }
        }

        private fun removeAnchor(anchor: SurfaceView) {
            (anchor.parent as? ViewGroup)?.removeView(anchor)
        }

        class Part(val bitmap: Bitmap, val buffer: HardwareBuffer, val layer: SurfaceControl) {
            fun free() {
                layer.release()
                buffer.close()
                bitmap.recycle()
            }
        }
    }

    class NotReady : Exception()
}
