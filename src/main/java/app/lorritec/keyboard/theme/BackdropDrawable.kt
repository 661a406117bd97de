package app.lorritec.keyboard.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LruCache
import java.util.concurrent.Executors

/**
 * The look's backdrop behind the keys: the keyboard's tint as the ground (black in true-black mode), then each glow as
 * a soft ellipse. It is painted off the main thread once per size through PaintingJob (retrying at half scale when
 * memory runs out), kept in a small cache shared by all backdrops, and drawn stretched over the bounds.
 */
class BackdropDrawable(private val backdrop: LookBackdrop, private val tint: Int, private val trueBlack: Boolean) : Drawable() {
    /** What one painting depends on. */
    data class PaintKey(val backdrop: LookBackdrop, val tint: Int, val trueBlack: Boolean, val width: Int, val height: Int)

    /** A finished painting. */
    class Rendered(val bitmap: Bitmap)

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var rendered: Rendered? = null
    private var wanted: PaintKey? = null

    override fun onBoundsChange(bounds: Rect) {
        requestPainting(bounds.width(), bounds.height())
    }

    private fun requestPainting(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val key = PaintKey(backdrop, tint, trueBlack, width, height)
        if (key == wanted) return
        wanted = key
        painter.execute {
            val outcome = PaintingJob.INSTANCE.run<PaintKey, Rendered>(
                key,
                { wanted == key },
                OneArgDispatcher(0) as Function1<PaintKey, Rendered>,
                TwoArgDispatcher(0) as Function2<PaintKey, Rendered, Unit>,
                BackdropDrawableRequestPaintingOutcome4(Companion)::invoke,
                BackdropDrawableRequestPaintingOutcome5(Companion)::invoke,
                ThrowableHandler() as Function1<Throwable, Unit>,
            )
            val done = (outcome as? PaintingOutcome.Done<*>)?.value as Rendered? ?: return@execute
            main.post {
                if (wanted == key) {
                    rendered = done
                    onPostedInvalidate(this)
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val image = rendered?.bitmap
        if (image == null) {
            canvas.drawColor(if (trueBlack) Color.BLACK else tint)
            return
        }
        canvas.drawBitmap(image, null, bounds, paint)
    }

    /** Drops the painting it has and paints again for the present bounds (SwitchedCallable kind 9). */
    fun releaseAndSyncOverlay() {
        rendered = null
        wanted = null
        requestPainting(bounds.width(), bounds.height())
        invalidateSelf()
    }

    /** Draws the backdrop again with the painting it has now. */
    fun applyOverlayOnDraw() {
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE

    companion object {
        private const val TAG = "BackdropDrawable"

        /** Whether the backdrop may move before the scene-motion setting is read: no. */
        @JvmStatic
        fun denyMotion(): Boolean = false

        /** Whether overlay layer [index] is one of the star layers. */
        @JvmStatic
        fun isStarLayerIndex(index: Int): Boolean = index in 0 until SceneOverlayPlan.STAR_LAYERS

        private val cache = LruCache<PaintKey, Rendered>(4)
        private val painter = Executors.newSingleThreadExecutor(BackdropThreadFactory())
        private val main = Handler(Looper.getMainLooper())

        /** The painting the cache already has for [key], or null. */
        @JvmStatic
        fun fromPaintKey(key: PaintKey): Rendered? = cache.get(key)

        /** Keeps [rendered] for [key]; gives the painting it replaces, or null. */
        @JvmStatic
        fun storeRendered(key: PaintKey, rendered: Rendered): Rendered? = cache.put(key, rendered)

        /** The same painting at half the size (at least one pixel). */
        fun halfScale(key: PaintKey): PaintKey =
            key.copy(width = maxOf(1, key.width / 2), height = maxOf(1, key.height / 2))

        fun render(key: PaintKey): Rendered {
            val width = key.width
            val height = key.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(if (key.trueBlack) Color.BLACK else key.tint)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            for (glow in key.backdrop.glows) {
                // Glow centres and radii are fractions of the backdrop; a unit circle is stretched into the ellipse.
                paint.shader = RadialGradient(0f, 0f, 1f, glow.color, glow.color and 0xFFFFFF, Shader.TileMode.CLAMP)
                canvas.save()
                canvas.translate(glow.cx * width, glow.cy * height)
                canvas.rotate(glow.rotationDeg)
                canvas.scale(glow.rx * width, glow.ry * height)
                canvas.drawCircle(0f, 0f, 1f, paint)
                canvas.restore()
            }
            return Rendered(bitmap)
        }

        /** Painting runs on one low-priority daemon thread. */
        @JvmStatic
        fun newPaintThread(runnable: Runnable): Thread =
            Thread(runnable, "backdrop-paint").apply {
                isDaemon = true
                priority = Thread.MIN_PRIORITY
            }

        /** A failed painting leaves the plain ground; it is only logged. */
        @JvmStatic
        fun reportPaintFailure(error: Throwable): Int = Log.w(TAG, "backdrop painting failed", error)

        /**
         * Where the [layers] layers of [drawable]'s hardware overlay go when the host's origin is at ([x], [y]) in the
         * anchor's space (SceneOverlay.create's placementsAt): each at the origin, unscaled, at the drawable's alpha.
         */
        @JvmStatic
        fun overlayFrameOf(drawable: BackdropDrawable, layers: Int, x: Int, y: Int): List<OverlayPlacement> =
            List(layers) { OverlayPlacement(x.toFloat(), y.toFloat(), 1f, 1f, drawable.paint.alpha / 255f) }

        @JvmStatic
        fun onPostedInvalidate(drawable: BackdropDrawable) {
            drawable.invalidateSelf()
        }

        @JvmStatic
        fun onPostedRunnable(runnable: Runnable) {
            runnable.run()
        }
    }
}
