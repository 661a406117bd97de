package app.lorritec.keyboard.theme

/**
 * The decisions. Pure - sizes and flags in, verdicts out - so they are
 * testable without a device.
 */
internal object SceneOverlayPlan {

    /** The lowest SDK level [eligible] accepts. */
    const val MIN_SDK: Int = 33

    /** The longest frame time, in milliseconds, [eligible] accepts. */
    const val MIN_FRAME_MS: Long = 100L

    /** Layers used for the star field while it fades. */
    const val STAR_LAYERS: Int = 2

    // Buffer transforms handled by bufferTransformFor and preRotationDegrees.
    const val BUFFER_TRANSFORM_ROTATE_90 = 4
    const val BUFFER_TRANSFORM_ROTATE_180 = 3
    const val BUFFER_TRANSFORM_ROTATE_270 = 7

    /** Whether [layer] belongs to the group starting at [firstGroupLayer] out of [groups]. */
    fun groupOnLayer(layer: Int, firstGroupLayer: Int, groups: Int = 2): Boolean =
        layer % groups == firstGroupLayer

    /**
     * [call], read as a verdict.
     *
     * A throw that [mayYield] accepts means waiting; any other is a refusal.
     */
    fun <T> attemptBuild(
        mayYield: (Throwable) -> Boolean,
        call: () -> T,
    ): OverlayBuild<T> = try {
        // Every throw from call, Error included, ends as a verdict; only a throw from mayYield
        // itself escapes.
        OverlayBuild.Built(call())
    } catch (t: Throwable) {
        if (mayYield(t)) OverlayBuild.Waiting else OverlayBuild.Refused(t)
    }

    /**
     * [make], every slot or none.
     *
     * If one slot throws, the slots already built are closed, their own
     * failures ignored, and the throw is passed on.
     */
    fun <S> buildEach(
        slots: Int,
        make: (Int) -> S,
        close: (S) -> Unit,
    ): List<S> {
        // A negative slots fails here, before any slot is made, since ArrayList rejects a negative
        // capacity.
        val built = ArrayList<S>(slots)
        try {
            repeat(slots) { built += make(it) }
            return built
        } catch (t: Throwable) {
            // runCatching keeps a failing close from hiding the original throw or skipping the
            // remaining slots.
            built.forEach { runCatching { close(it) } }
            throw t
        }
    }

    /**
     * The placement of a curtain: [feather] wider than the field on each side,
     * shifted by [shift], scaled down by [columns] and [rows].
     */
    fun curtain(
        left: Float,
        top: Float,
        width: Int,
        height: Int,
        columns: Int,
        rows: Int,
        feather: Float,
        shift: Float,
        alpha: Float,
    ): OverlayPlacement {
        // coerceAtLeast(1) keeps a zero or negative count from dividing by zero. Example: width
        // 100, feather 10, columns 2 give (20 + 100) / 2 = 60; height 300 over 3 rows gives 100.
        val layerHeight = height.toFloat() / rows.coerceAtLeast(1)
        return OverlayPlacement(
            left - feather + shift,
            top,
            (2 * feather + width) / columns.coerceAtLeast(1),
            layerHeight,
            alpha.coerceIn(0f, 1f),
        )
    }

    /** One star layer while the fade lasts, two while it runs. */
    fun starLayers(fade: Float): Int = if (fade <= 0f) 1 else STAR_LAYERS

    /**
     * Placement of one star layer. With a single layer its alpha is the mean
     * of [fades]; otherwise it is the layer's own fade, or fully opaque when
     * [layer] has none.
     */
    fun stars(left: Float, top: Float, layer: Int, fades: FloatArray, layers: Int = STAR_LAYERS): OverlayPlacement {
        val alpha = if (layers == 1) {
            fades.average().toFloat()
        } else {
            // An index outside fades counts as fully opaque instead of throwing.
            if (layer >= 0 && layer < fades.size) fades[layer] else 1f
        }
        return OverlayPlacement(left, top, 1f, 1f, alpha.coerceIn(0f, 1f))
    }

    fun zOrder(layer: Int): Int = layer + 1

    /** The buffer transform that undoes [displayTransform]. */
    fun bufferTransformFor(displayTransform: Int): Int = when (displayTransform) {
        // 180 undoes itself, and 90 and 270 undo each other. Any other value maps to 0, no
        // transform.
        BUFFER_TRANSFORM_ROTATE_180 -> BUFFER_TRANSFORM_ROTATE_180
        BUFFER_TRANSFORM_ROTATE_90 -> BUFFER_TRANSFORM_ROTATE_270
        BUFFER_TRANSFORM_ROTATE_270 -> BUFFER_TRANSFORM_ROTATE_90
        else -> 0
    }

    /** The rotation of [displayTransform] in degrees. */
    fun preRotationDegrees(displayTransform: Int): Int = when (displayTransform) {
        // Unlisted values count as no rotation, matching the 0 from bufferTransformFor.
        BUFFER_TRANSFORM_ROTATE_180 -> 180
        BUFFER_TRANSFORM_ROTATE_90 -> 90
        BUFFER_TRANSFORM_ROTATE_270 -> 270
        else -> 0
    }

    /** Whether the overlay path may be used at all. */
    fun eligible(
        sdk: Int,
        hardwareBuffer: Boolean,
        usableTransform: Boolean,
        hasSource: Boolean,
        systemWideScale: Boolean,
        rotationAligned: Boolean,
        alpha: Int,
        brokenIdentity: Boolean,
        localDirection: Boolean,
        frameMs: Long,
    ): Boolean = sdk >= MIN_SDK &&
        hardwareBuffer &&
        usableTransform &&
        hasSource &&
        !systemWideScale &&
        rotationAligned &&
        alpha == 255 &&
        !brokenIdentity &&
        !localDirection &&
        frameMs <= MIN_FRAME_MS

    /** What to do with the backing layer. */
    fun sync(
        exists: Boolean,
        eligible: Boolean,
        clean: Boolean,
        decoding: Boolean,
        changed: Boolean,
        mayYield: Boolean,
    ): Sync = when {
        // Checked first, so a missing or ineligible layer is released even when clean. Clean then
        // wins over a running decode.
        !exists || !eligible -> Sync.RELEASE
        clean -> Sync.KEEP
        decoding -> Sync.WAIT
        // CREATE needs an existing, eligible, unclean layer with no decode under way, a change,
        // and leave to yield.
        !changed || !mayYield -> Sync.WAIT
        else -> Sync.CREATE
    }

    enum class Sync {
        RELEASE,
        KEEP,
        WAIT,
        CREATE,
    }
}
