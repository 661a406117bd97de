package app.lorritec.keyboard.theme

/**
 * Pure resolver: composes a look's [LookGeometry] over the [UserGeometry]
 * defaults. No implicit "smart" tuning — this only applies values the
 * pack/preset explicitly declared.
 */
internal object KeyboardLookGeometry {

    const val MAX_GAP = 0.5f
    /**
     * Limits shared by labelScale and functionLabelScale, so both stay within half to double size.
     */
    const val MIN_LABEL_SCALE = 0.5f
    const val MAX_LABEL_SCALE = 2.0f

    /**
     * Used as a whole when no look is active; otherwise each field is a fallback for a value the
     * look leaves undeclared.
     */
    data class UserGeometry(
        val verticalMargin: Float,
        val horizontalMargin: Float,
        val borderRadius: Float,
        val borderWidth: Float,
        val borderWidthActivated: Float,
    )

    data class Effective(
        val verticalMargin: Float,
        val horizontalMargin: Float,
        val borderRadius: Float,
        val borderWidth: Float,
        val borderWidthActivated: Float,
        val shadowDy: Float,
        val labelScale: Float,
        val labelWeight: Int?,
        /** Function-key glyph-size multiplier; `1f` = unchanged. */
        val functionLabelScale: Float = 1f,
        /** Multiplier on the key fill alpha; `1f` = unchanged. */
        val fillOpacity: Float = 1f,
        /** Multiplier on the key border alpha; `1f` = unchanged. */
        val borderOpacity: Float = 1f,
    )

    /**
     * A per-channel opacity share: a facet's pack-declared [alpha] clamped to
     * `[0,1]`, or `1f` (unchanged — the facet's own colour alpha is left alone)
     * when the look doesn't declare one or declares NaN.
     */
    fun opacityShare(alpha: Float?): Float = if (alpha != null && !alpha.isNaN()) alpha.coerceIn(0f, 1f) else 1f

    /**
     * @param geometry the active look's geometry, or null for no look.
     * @param user the user's default geometry.
     * @param W key width and @param H key height the gaps are fractions of.
     * @param unit the canvas's pixels-per-dp (how dp geometry maps to pixels).
     */
    fun resolve(geometry: LookGeometry?, user: UserGeometry, W: Float, H: Float, unit: Float): Effective {
        // No look means the user's geometry as is, with no shadow, unscaled labels, default weight
        // and unchanged opacities.
        if (geometry == null) {
            return Effective(
                verticalMargin = user.verticalMargin,
                horizontalMargin = user.horizontalMargin,
                borderRadius = user.borderRadius,
                borderWidth = user.borderWidth,
                borderWidthActivated = user.borderWidthActivated,
                shadowDy = 0f,
                labelScale = 1f,
                labelWeight = null,
            )
        }
        // A declared stroke width applies to both states (resting + lit).
        val strokeWidth = geometry.borderWidthDp?.toFloat()?.coerceAtLeast(0f)?.times(unit)
        // A fraction of key width clamped to [0, 0.5]; for example 0.1 on a 120px key gives a 12px
        // gap.
        val gapHPx = geometry.keyGapHorizontal?.let { it.toFloat().coerceIn(0f, 0.5f) * W }
        // equalGaps counts only when a horizontal gap is declared. Otherwise the vertical gap uses
        // its own fraction of H, or the user's margin.
        val gapVPx =
            when {
                // equalGaps: the vertical gap follows the horizontal one, capped at half the key height.
                geometry.equalGaps == true && gapHPx != null -> minOf(gapHPx, H * 0.5f)
                else -> geometry.keyGapVertical?.let { it.toFloat().coerceIn(0f, 0.5f) * H } ?: user.verticalMargin
            }
        // Dp values are scaled by unit and floored at 0, while gaps are already in pixels.
        // labelWeight is kept within 100–900.
        return Effective(
            verticalMargin = gapVPx,
            horizontalMargin = gapHPx ?: user.horizontalMargin,
            borderRadius = geometry.cornerRadiusDp?.toFloat()?.coerceAtLeast(0f)?.times(unit) ?: user.borderRadius,
            borderWidth = strokeWidth ?: user.borderWidth,
            borderWidthActivated = strokeWidth ?: user.borderWidthActivated,
            shadowDy = (geometry.shadowDyDp ?: 0f).coerceAtLeast(0f) * unit,
            labelScale = (geometry.labelScale ?: 1f).coerceIn(MIN_LABEL_SCALE, MAX_LABEL_SCALE),
            labelWeight = geometry.labelWeight?.coerceIn(100, 900),
            functionLabelScale = (geometry.functionLabelScale ?: 1f).coerceIn(MIN_LABEL_SCALE, MAX_LABEL_SCALE),
            fillOpacity = opacityShare(geometry.keyFillOpacity),
            borderOpacity = opacityShare(geometry.keyBorderOpacity),
        )
    }
}
