package app.lorritec.keyboard.gif

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.ProgressLabelBinder
import app.lorritec.keyboard.GifSelectionListener
import app.lorritec.keyboard.KeyboardView
import app.lorritec.keyboard.R
import app.lorritec.keyboard.TextInputWatcher
import app.gif.Gif
import app.gif.GifItemLongClickListener
import app.gif.SetCategoryContinuation
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ClickHandler
import app.listeners.DispatchClickListener

class GifGridManager(
    private val context: Context,
    internal val recyclerView: RecyclerView,
    spanCount: Int,
) {
    /**
     * Callbacks are registered on the application context; the fallback covers a context whose
     * applicationContext is null.
     */
    private val appContext: Context = context.applicationContext ?: context

    init {
        // Property initializers and init blocks run in source order, so prepare() runs before
        // GifDatabase.get() below.
        AssetCopyManager.provider.prepare(context)
    }

    internal val dataSource = GifDatabase.get(context)
    /**
     * SupervisorJob keeps one failed load from cancelling its siblings; failures are only logged.
     */
    @JvmField
    val scope =
        CoroutineScope(
            Dispatchers.Main + SupervisorJob() +
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("GifGridManager", "GIF grid coroutine failed", throwable)
                },
        )
    @JvmField
    var items = emptyList<Gif>()
    internal var gifs: List<Gif>
        get() = items
        set(value) { items = value }
    internal var mode = GifCategory.RECENTLY_USED
    internal var query: String = ""
    /** The page shown, from 0; the pager's label and buttons read it. */
    @JvmField var currentPage = 0
    internal var page: Int
        get() = currentPage
        set(value) { currentPage = value }
    @JvmField internal var totalCount = 0
    internal var loadJob: Job? = null
    private var released = false
    private var registered = false

    internal val adapter = GifAdapter()
    @JvmField
    var onGifSelected: GifSelectionListener? = null
    @JvmField
    var repository: ((Gif, View) -> Any?)? = null
    var gridSpan: ((String, Int) -> Any?)? = null
    var pageCallback: ((Boolean, Int, Int) -> Any?)? = null

    // ── Byte-bounded LRU bitmap cache ────────────────────────────────────────
    // maxSize = 32 MB. sizeOf returns allocationByteCount (actual heap bytes).
    // Values < 1 are floored to 1 so LruCache size accounting stays valid.
    internal val thumbCache = object : LruCache<String, Bitmap>(THUMBNAIL_CACHE_BYTES) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            val bytes = value.allocationByteCount
            return if (bytes < 1) 1 else bytes
        }
    }

    // ── Cancel in-flight loads when RecyclerView detaches ────────────────────
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (!released && !registered) {
                registered = runCatching {
                    appContext.registerComponentCallbacks(memoryCallback)
                }.isSuccess
            }
        }
        override fun onViewDetachedFromWindow(v: View) {
            loadJob = null
            // Cancel all children so pending thumbnail loads stop.
            scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
            // The memory hook is registered again when the grid reattaches.
            if (registered) {
                registered = false
                runCatching { appContext.unregisterComponentCallbacks(memoryCallback) }
            }
        }
    }

    // ── Register onTrimMemory hook to evict bitmap cache ─────────────────────
    private val memoryCallback = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) {
            // TRIM_MEMORY_UI_HIDDEN and every higher level mean the UI is no longer visible;
            // RUNNING_CRITICAL is lower but still worth freeing memory for.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                thumbCache.evictAll()
            }
        }
        @Suppress("DEPRECATION")
        override fun onLowMemory() {
            thumbCache.evictAll()
        }
        override fun onConfigurationChanged(newConfig: Configuration) {}
    }
    // ─────────────────────────────────────────────────────────────────────────

    init {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null  // disable item animator

        // cancel loads on detach
        recyclerView.addOnAttachStateChangeListener(attachListener)

        // Remember whether registration succeeded so release() only unregisters then.
        registered = runCatching {
            appContext.registerComponentCallbacks(memoryCallback)
        }.isSuccess

        // Runs on the main thread; database reads inside switch to IO.
        scope.launch { loadInitialGifs() }
    }

    internal suspend fun loadInitialGifs() {
        mode = GifCategory.RECENTLY_USED
        refreshForMode(mode)
        // With no recent usage the grid would be empty, so it falls back to every GIF.
        if (gifs.isEmpty()) {
            mode = GifCategory.ALL
            refreshForMode(mode)
        }
    }

    /** Shows the page [currentPage] (the pager's previous button, app.listeners.ActionClickListener kind 3). */
    suspend fun loadPage() = fetchPage()

    internal suspend fun fetchPage() {
        gifs = if (query.isBlank()) {
            withContext(Dispatchers.IO) { dataSource.getByCategory(mode, page * PAGE_SIZE) }
        } else {
            withContext(Dispatchers.IO) { dataSource.search(query, page * PAGE_SIZE) }
        }
        withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
            notifyPageChanged()
        }
    }

    internal fun notifyPageChanged() {
        val total = totalCount
        // Ceiling division, e.g. count 250 gives 3 pages. A count of zero still reports one page.
        val totalPages = if (total <= 0) 1 else (total + PAGE_SIZE - 1) / PAGE_SIZE
        // The first argument is true only when there is more than one page.
        pageCallback?.invoke(total > PAGE_SIZE, page + 1, totalPages)
    }

    fun release() {
        // Makes release() safe to call more than once.
        if (released) return
        released = true
        loadJob = null
        // A cancelled scope cannot start new coroutines, so any later bind leaves its cell blank.
        scope.cancel()
        thumbCache.evictAll()
        recyclerView.removeOnAttachStateChangeListener(attachListener)
        recyclerView.adapter = null
        // Only unregister if we successfully registered.
        if (registered) {
            registered = false
            runCatching { appContext.unregisterComponentCallbacks(memoryCallback) }
        }
    }

    /** Shows [category] from its first page. */
    suspend fun loadCategory(category: GifCategory) {
        query = ""
        page = 0
        mode = category
        refreshForMode(category)
    }

    @SuppressLint("NotifyDataSetChanged")
    suspend fun refreshForMode(nextMode: GifCategory) {
        totalCount = withContext(Dispatchers.IO) { dataSource.countByCategory(nextMode) }
        // This is an item offset, not a page index, e.g. page 2 gives offset 200.
        val nextPage = page * PAGE_SIZE
        gifs = withContext(Dispatchers.IO) { dataSource.getByCategory(nextMode, nextPage) }
        withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
            notifyPageChanged()
        }
    }

    // ── Static helpers ───────────────────────────────────────────────────────
    companion object GifGridUtils {
        private const val PAGE_SIZE = 100

        @JvmField val utils: GifGridUtils = this

        @JvmStatic suspend fun loadInitialGifs(manager: GifGridManager) = manager.loadInitialGifs()

        @JvmStatic suspend fun fetchPage(manager: GifGridManager) = manager.fetchPage()

        /**
         * The GIF panel shown in place of the keys: a search field, the category buttons and the grid. A tap on a
         * GIF goes to [onSelected], a long press to [onLongPress] (the GIF's menu).
         */
        @JvmStatic
        fun panel(container: KeyboardSizeListener, columns: Int, onSelected: GifSelectionListener, onLongPress: ((Gif, View) -> Any?)? = null): View = LinearLayout(container.context).apply {
            val context = container.context
            orientation = LinearLayout.VERTICAL
            val grid = RecyclerView(context)
            val manager = GifGridManager(context, grid, columns).also {
                it.onGifSelected = onSelected
                it.repository = onLongPress
            }
            addView(EditText(context).apply {
                id = R.id.et_panel_search
                addTextChangedListener(TextInputWatcher(null, manager))
            })
            val categories = LinearLayout(context)
            // Back to the keys (ClickDispatcher kind 1: SWITCH_BACK_GIF, the label of the switch_back_gif key)
            categories.addView(Button(context).apply { text = "ABC"; setOnClickListener(app.lorritec.keyboard.ClickDispatcher(1, container)) })
            for (category in GifCategory.ENTRIES) {
                categories.addView(Button(context).apply {
                    text = category.label
                    // The running load is cancelled before the category's first page loads
                    setOnClickListener {
                        manager.loadJob?.cancel()
                        manager.loadJob = manager.scope.launch(block = SetCategoryContinuation(manager, category))
                    }
                })
            }
            addView(HorizontalScrollView(context).apply { addView(categories) })
            addView(grid, LinearLayout.LayoutParams(-1, KeyboardView.dp(context, 260)))
            // The pager row shows while there is more than one page: "page of pages" and the next page button
            val pager = LinearLayout(context).apply { visibility = View.GONE }
            val label = TextView(context)
            val next = Button(context).apply { text = "›"; setOnClickListener(DispatchClickListener(3, manager)) }
            pager.addView(label)
            pager.addView(next)
            manager.pageCallback = ProgressLabelBinder(pager, label, container, null, manager, next)
            addView(pager)
        }

        // 32 MB cap on the decoded-bitmap LRU cache
        private const val THUMBNAIL_CACHE_BYTES = 32 * 1024 * 1024  // 32 MB

        // Target edge of a thumbnail and ceiling for its longer edge
        private const val MAX_THUMB_DIM = 200
        private const val MAX_THUMB_LONG_EDGE = 400

        /**
         * Modification time and length are part of the key, so a rewritten thumbnail misses the
         * old cache entry.
         */
        fun cacheKey(file: File) = "${file.absolutePath}@${file.lastModified()}:${file.length()}"

        /**
         * Compute the target thumbnail dimensions given source [width]×[height].
         *
         * Rules:
         * 1. If both dims ≤ MAX_THUMB_DIM, return as-is (already small).
         * 2. Scale so the shorter edge reaches MAX_THUMB_DIM, never upscaling.
         * 3. Limit that scale so the longer edge stays within MAX_THUMB_LONG_EDGE.
         * 4. Apply the scale and round, clamped to at least 1.
         */
        fun computeThumbSize(width: Int, height: Int): Pair<Int, Int> {
            // Already small images are never upscaled. Callers must pass positive sizes;
            // decodeThumbnail rejects zero or negative bounds.
            if (width <= MAX_THUMB_DIM && height <= MAX_THUMB_DIM) return width to height
            // Example: for 1000×100, the edge scale is max(0.2, 2.0) capped at 1. The long-edge
            // scale is 0.4, so the result is 400×40.
            val scaleForEdge = maxOf(
                MAX_THUMB_DIM.toFloat() / width,
                MAX_THUMB_DIM.toFloat() / height,
            ).coerceAtMost(1f)
            val scaleForLongEdge = (MAX_THUMB_LONG_EDGE.toFloat() / maxOf(width, height)).coerceAtMost(1f)
            val s = minOf(scaleForEdge, scaleForLongEdge)
            val tw = (width * s).roundToInt().coerceAtLeast(1)
            val th = (height * s).roundToInt().coerceAtLeast(1)
            return tw to th
        }

        /**
         * Decode a downsampled bitmap from [file] targeting thumbnail dimensions,
         * apply EXIF rotation, and return the result.
         *
         * Uses two-pass BitmapFactory decode (inJustDecodeBounds + inSampleSize).
         * Respects EXIF orientation so thumbnails render upright.
         */
        fun decodeThumbnail(file: File): Bitmap? {
            // Two-pass decode
            val boundsOpts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, boundsOpts)
            val rawW = boundsOpts.outWidth
            val rawH = boundsOpts.outHeight
            // Bounds of -1 or 0 mean the file is missing or is not a decodable image.
            if (rawW <= 0 || rawH <= 0) return null

            val (targetW, targetH) = computeThumbSize(rawW, rawH)

            // inSampleSize: largest power-of-two divisor that is ≤ rawW/targetW and
            // rawH/targetH so that the decoded bitmap is at least as wide/tall as target.
            var sampleSize = 1
            // Example: for 1600×1200 the target is 267×200. Halving stops at 4 because 1600/8 =
            // 200 < 267, so the decode is 400×300.
            while (rawW / (sampleSize * 2) >= targetW && rawH / (sampleSize * 2) >= targetH) {
                sampleSize *= 2
            }

            val decodeOpts = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                // Four bytes per pixel. A 400×300 thumbnail takes 480,000 bytes, so the 32 MB
                // cache holds about 69 of them.
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val raw = BitmapFactory.decodeFile(file.absolutePath, decodeOpts) ?: return null

            // EXIF-rotation pass; unreadable EXIF counts as normal orientation.
            val exifOrientation = runCatching {
                @Suppress("DEPRECATION")
                val exif = ExifInterface(file.absolutePath)
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)

            val rotMatrix = when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90  -> Matrix().apply { postRotate(90f) }
                ExifInterface.ORIENTATION_ROTATE_180 -> Matrix().apply { postRotate(180f) }
                ExifInterface.ORIENTATION_ROTATE_270 -> Matrix().apply { postRotate(270f) }
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL ->
                    Matrix().apply { postScale(-1f, 1f) }
                ExifInterface.ORIENTATION_FLIP_VERTICAL ->
                    Matrix().apply { postScale(1f, -1f) }
                ExifInterface.ORIENTATION_TRANSPOSE ->
                    Matrix().apply { postRotate(90f); postScale(-1f, 1f) }
                ExifInterface.ORIENTATION_TRANSVERSE ->
                    Matrix().apply { postRotate(270f); postScale(-1f, 1f) }
                else -> null
            }

            return if (rotMatrix != null) {
                val rotated = Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, rotMatrix, true)
                // createBitmap may return the same instance when the matrix changes nothing.
                // Recycling it then would hand back a dead bitmap.
                if (rotated !== raw) raw.recycle()
                rotated
            } else {
                raw
            }
        }
        // ─────────────────────────────────────────────────────────────────────────
    }

    internal inner class GifAdapter : RecyclerView.Adapter<GifViewHolder>() {
        override fun getItemCount(): Int = gifs.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifViewHolder {
            val cellHeight = (80 * Resources.getSystem().displayMetrics.density).toInt()
            val view = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    cellHeight,
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true
                val padding = (2 * Resources.getSystem().displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            return GifViewHolder(view)
        }
        override fun onBindViewHolder(holder: GifViewHolder, position: Int) {
            val gif = gifs.getOrNull(position) ?: return
            // A rebound holder must not finish the previous item's load.
            holder.loadJob?.cancel()
            holder.loadJob = null

            // Thumbnails are stored in buckets of 1000 ids, e.g. id 12345 maps to
            // gifs/thumbs/012/012345.webp.
            val thumbFile = File(context.filesDir, "gifs/thumbs/${"%03d".format(gif.id / 1000)}/${"%06d.webp".format(gif.id)}")
            val currentKey = cacheKey(thumbFile)
            holder.cachedKey = currentKey

            val cached = thumbCache[currentKey]
            // A recycled bitmap cannot be drawn, so it is treated as a cache miss.
            if (cached != null && !cached.isRecycled) {
                holder.imageView.setImageBitmap(cached)
                return
            }
            // Clears the previous item's image so it does not show while the new one loads.
            holder.imageView.setImageDrawable(null)

            // loadJob lives on holder so onViewRecycled can cancel it.
            holder.loadJob = scope.launch {
                val bitmap = withContext(Dispatchers.IO) { decodeThumbnail(thumbFile) } ?: return@launch
                thumbCache.put(currentKey, bitmap)
                // The holder may have been rebound while decoding. The bitmap stays cached but is
                // shown only if the key still matches.
                if (holder.cachedKey == currentKey) {
                    holder.imageView.setImageBitmap(bitmap)
                }
            }
        }

        override fun onViewRecycled(holder: GifViewHolder) {
            holder.loadJob?.cancel(); holder.loadJob = null
            holder.cachedKey = null
            // Releases the reference to the bitmap so an evicted one is not kept alive by an
            // offscreen view.
            holder.imageView.setImageDrawable(null)
        }
    }

    open inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class GifViewHolder(val imageView: ImageView) : ItemHolder(imageView) {
        var loadJob: Job? = null

        /** Cache key for the bitmap this holder should show; the thumbnail load checks it to guard against recycled-view races. */
        var cachedKey: String? = null
        init {
            imageView.setOnClickListener(ClickHandler(this, 3, this@GifGridManager))
            imageView.setOnLongClickListener(GifItemLongClickListener(this, this@GifGridManager))
        }
    }
}
