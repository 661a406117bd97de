/*
 * Places a key's press preview (a head rectangle, an optional neck and a label) and writes the
 * result into a reusable LookPreviewFrame. frame() positions the head for each shape, then pushes
 * it down below the canvas top and slides it sideways to stay inside the canvas width.
 * silkBubbleFrame() builds a fixed-size circle above the key instead. When its input is invalid or
 * the circle does not fit, it zeroes the frame and returns false. fitSilkLabelSize shrinks the
 * bubble's label, silkShadowDyPx adds the shadow drop to the vertical fit checks, and shows()
 * decides whether any preview appears.
 */
package app.lorritec.keyboard.theme

object LookPreviewPolicy {

    /**
     * Pixel tolerance for the key bounds check in silkBubbleFrame, so a key that ends 0.3px past
     * the usable edge is still accepted.
     */
    private const val KEY_BOUNDS_EPSILON = 0.5f

    /**
     * Maximum label width as a fraction of the box, applied only when a caller passes textWidth.
     */
    const val SILK_LABEL_BOX_FRACTION = 0.72f

    const val SILK_LABEL_MAX_HEIGHT_FRACTION = 0.6f

    /**
     * A false return from silkBubbleFrame leaves no stale geometry from an earlier use of the
     * shared frame.
     */
    private fun clearFrame(frame: LookPreviewFrame) {
        frame.headLeft = 0f
        frame.headTop = 0f
        frame.headRight = 0f
        frame.headBottom = 0f
        frame.headRadius = 0f
        frame.neckLeft = 0f
        frame.neckTop = 0f
        frame.neckRight = 0f
        frame.neckBottom = 0f
        frame.neckRadius = 0f
        frame.labelCenterX = 0f
        frame.labelCenterY = 0f
        frame.labelSize = 0f
    }

    /**
     * Returns 0 for non-finite or non-positive sizes, which silkBubbleFrame treats as failure.
     * Example: textSize 40 and box 54 give min(40, 32.4) = 32.4. Adding textWidth 50 gives maxW
     * 38.88, so the result is min(32.4, 40 * 0.7776) = 31.1.
     */
    fun fitSilkLabelSize(textSize: Float, boxSize: Float, textWidth: Float = 0f): Float {
        if (!textSize.isFinite() || !boxSize.isFinite() || textSize <= 0f || boxSize <= 0f) return 0f
        var out = kotlin.math.min(textSize, boxSize * SILK_LABEL_MAX_HEIGHT_FRACTION)
        if (textWidth.isFinite() && textWidth > 0f) {
            val maxW = boxSize * SILK_LABEL_BOX_FRACTION
            // Scales the original textSize by the width overshoot, on the assumption that width
            // grows linearly with text size.
            if (textWidth > maxW) out = kotlin.math.min(out, textSize * (maxW / textWidth))
        }
        return out
    }

    /**
     * Performs no validation and has no failure path; it fills every field of out and returns that
     * same object.
     */
    fun frame(
        preview: LookPreview,
        keyLeft: Float,
        keyTop: Float,
        keyWidth: Float,
        keyHeight: Float,
        keyRadius: Float,
        canvasW: Float,
        labelSize: Float,
        out: LookPreviewFrame = LookPreviewFrame(),
    ): LookPreviewFrame {
        val centerX = keyLeft + keyWidth / 2f
        val headW = keyWidth * preview.widthScale
        val headH = keyHeight * preview.heightScale

        // These are vars because the top clamp below shifts them after the shape branch.
        var headTop: Float
        var headBottom: Float
        var neckTop: Float
        val neckBottom: Float
        val headRadius: Float
        val neckRadius: Float
        var labelCenterY: Float

        when (preview.shape) {
            LookPreviewShape.NONE,
            LookPreviewShape.BUBBLE -> {
                // The head's bottom sits a sixth of the key height below the key top, so it
                // overlaps the key. For example, keyTop 100 and keyHeight 60 give 110.
                val sitting = keyTop + keyHeight / 6f
                headTop = sitting - headH
                headBottom = sitting
                headRadius = kotlin.math.min(headW, headH) / 2f
                neckTop = 0f
                neckBottom = 0f
                neckRadius = 0f
                labelCenterY = (headTop + headBottom) / 2f
            }

            LookPreviewShape.COLUMN -> {
                // The column grows upward from the key bottom, and its label is centred in the top
                // key-height band.
                headBottom = keyTop + keyHeight
                headTop = headBottom - headH
                headRadius = keyRadius
                neckTop = 0f
                neckBottom = 0f
                neckRadius = 0f
                labelCenterY = headTop + keyHeight / 2f
            }

            LookPreviewShape.PLATE -> {
                // The plate floats 8% of the key height above the key.
                val mounted = keyTop - keyHeight * 0.08f
                headTop = mounted - headH
                headBottom = mounted
                headRadius = keyHeight * preview.cornerScale
                neckTop = 0f
                neckBottom = 0f
                neckRadius = 0f
                labelCenterY = (headTop + headBottom) / 2f
            }

            LookPreviewShape.BALLOON -> {
                // The ball floats 37% of the key height above the key. The neck starts one corner
                // radius inside the ball so the two shapes join, and it runs down to the key
                // bottom.
                val stem = keyHeight * 0.37f
                val ballBottom = keyTop - stem
                headTop = ballBottom - headH
                headBottom = ballBottom
                headRadius = keyHeight * preview.cornerScale
                neckTop = ballBottom - headRadius
                neckBottom = keyTop + keyHeight
                neckRadius = keyRadius
                labelCenterY = (headTop + headBottom) / 2f
            }
        }

        // Push the head down so it does not start above the canvas.
        val over = kotlin.math.max(0f, -headTop)
        headTop += over
        headBottom += over
        // Only the neck top moves, and only for shapes that have a neck, so the neck stays
        // anchored to the key bottom.
        if (neckBottom > neckTop) neckTop += over
        labelCenterY += over

        // Slide the head sideways so it stays within the canvas width.
        val halfW = headW / 2f
        val headLeft = centerX - halfW
        val headRight = halfW + centerX
        // Left overflow wins: a head wider than the canvas is pinned left. Example: centreX 20 and
        // headW 60 give headLeft -10, so shift is 10.
        var shift = 0f
        if (headLeft < 0f) {
            shift = -headLeft
        } else if (headRight > canvasW) {
            shift = canvasW - headRight
        }

        out.headLeft = headLeft + shift
        out.headTop = headTop
        out.headRight = headRight + shift
        out.headBottom = headBottom
        out.headRadius = headRadius

        // The neck spans exactly the key width and ignores the sideways shift.
        out.neckLeft = keyLeft
        out.neckTop = neckTop
        out.neckRight = keyLeft + keyWidth
        out.neckBottom = neckBottom
        out.neckRadius = neckRadius

        out.labelCenterX = centerX + shift
        out.labelCenterY = labelCenterY
        // The label is scaled here but not fitted to the head.
        out.labelSize = labelSize * preview.labelScale
        return out
    }

    /**
     * Caps the blur at 4dp and converts it to pixels. For example, blurDp 6 at density 2 gives
     * 8px, and a preview without a shadow gives 0.
     */
    fun silkShadowDyPx(preview: LookPreview, blurDp: Float, density: Float): Float {
        if (!preview.shadow || !density.isFinite() || density <= 0f) return 0f
        val blur = if (blurDp.isFinite() && blurDp > 0f) blurDp.coerceAtMost(4f) else 0f
        return blur * density
    }

    fun silkBubbleFrame(
        preview: LookPreview,
        keyLeft: Float,
        keyTop: Float,
        keyWidth: Float,
        keyHeight: Float,
        canvasW: Float,
        canvasH: Float,
        dp: Float,
        labelSize: Float,
        horizontalInset: Float = 0f,
        verticalInset: Float = 0f,
        shadowBlurDp: Float = 2f,
        out: LookPreviewFrame = LookPreviewFrame(),
    ): Boolean {
        // Only the BUBBLE shape gets this circular layout.
        if (preview.shape != LookPreviewShape.BUBBLE) {
            clearFrame(out)
            return false
        }
        if (!keyLeft.isFinite() || !keyTop.isFinite() ||
            !keyWidth.isFinite() || !keyHeight.isFinite() ||
            !canvasW.isFinite() || !canvasH.isFinite() ||
            !dp.isFinite() || !labelSize.isFinite() ||
            !horizontalInset.isFinite() || !verticalInset.isFinite() ||
            !shadowBlurDp.isFinite()
        ) {
            clearFrame(out)
            return false
        }
        if (keyWidth <= 0f || keyHeight <= 0f || canvasW <= 0f || canvasH <= 0f ||
            dp <= 0f || labelSize <= 0f ||
            horizontalInset < 0f || verticalInset < 0f
        ) {
            clearFrame(out)
            return false
        }

        // Insets apply on both sides, so usableWidth is canvasW minus twice horizontalInset.
        val usableRight = canvasW - horizontalInset
        val usableBottom = canvasH - verticalInset
        val usableWidth = usableRight - horizontalInset
        val usableHeight = usableBottom - verticalInset
        if (usableWidth <= 0f || usableHeight <= 0f) {
            clearFrame(out)
            return false
        }
        if (keyLeft < horizontalInset - KEY_BOUNDS_EPSILON ||
            keyLeft + keyWidth > usableRight + KEY_BOUNDS_EPSILON ||
            keyTop < verticalInset - KEY_BOUNDS_EPSILON ||
            keyTop + keyHeight > usableBottom + KEY_BOUNDS_EPSILON
        ) {
            clearFrame(out)
            return false
        }

        // The diameter is a fixed 54dp regardless of key size or the preview's width and height
        // scales.
        val diameter = 54f * dp
        val radius = diameter / 2f
        val neckGap = 6f * dp
        val shadowDy = silkShadowDyPx(preview, shadowBlurDp, dp)
        if (diameter <= 0f || diameter > usableWidth || diameter + shadowDy > usableHeight) {
            clearFrame(out)
            return false
        }

        // The bubble sits 6dp above the key top. Unlike frame(), it is never pushed down; a bubble
        // that does not fit fails instead.
        val bottom = keyTop - neckGap
        val top = bottom - diameter
        if (top < verticalInset || bottom + shadowDy > usableBottom) {
            clearFrame(out)
            return false
        }

        val center = keyLeft + keyWidth * 0.5f
        // The earlier check that diameter is at most usableWidth keeps this range non-empty, which
        // coerceIn requires.
        val headLeft = (center - radius).coerceIn(horizontalInset, usableRight - diameter)
        val headRight = headLeft + diameter
        val headTop = top
        val headBottom = bottom
        // No textWidth is passed, so only the height cap applies, which is 60% of the diameter.
        val fitSize = fitSilkLabelSize(labelSize * preview.labelScale, diameter)
        if (fitSize <= 0f) {
            clearFrame(out)
            return false
        }

        out.headLeft = headLeft
        out.headTop = headTop
        out.headRight = headRight
        out.headBottom = headBottom
        out.headRadius = radius
        out.neckLeft = 0f
        out.neckTop = 0f
        out.neckRight = 0f
        out.neckBottom = 0f
        out.neckRadius = 0f
        out.labelCenterX = headLeft + radius
        out.labelCenterY = headTop + radius
        out.labelSize = fitSize
        return true
    }

    /**
     * Any one of the conditions hides the preview, including a pop that is already showing.
     */
    fun shows(preview: LookPreview?, enabled: Boolean, selected: Boolean, showsPop: Boolean): Boolean =
        preview != null && preview.shape != LookPreviewShape.NONE && enabled && selected && !showsPop
}
