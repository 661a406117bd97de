/*
 * Draws one animation frame of a key's swipe popup onto a Canvas, working from a SwipeGestureState
 * and the theme colours in AppFonts, and reports whether another frame is needed. draw runs the
 * whole sequence in order: the dimmed backdrop, the blurred body shadow from a cached nine-patch
 * mask, the key body and its dead-zone border, the main label, the labels of the other swipe
 * entries, the active entry last, and then a stepped progress outline. The helper methods share
 * mutable scratch rects, paints and caches held in fields. Each cache (shadow gradient, shadow
 * mask, outline path, text shrink factors, contrast colours) is rebuilt only when its inputs
 * change. After each call, pulseDelay tells the caller how long it can wait before the next
 * repaint.
 */
package popover.subkeyassign

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import app.lorritec.keyboard.AppFonts
import app.lorritec.keyboard.customization.SwipeDirection
import app.textfield.Blend
import events.Closeables
import events.JsonParser
import layout.Sizing
import numeric.EnumEntriesFactory
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Paints the key popup: the dimmed backdrop, the key body with its soft shadow, the swipe labels
 * around it, and a progress outline around the popup while an entry is active.
 *
 * A renderer belongs to one drawing thread and is not thread-safe.
 */
class KeyPopupRenderer {
    /**
     * Solid part of the dimmed backdrop; its colour is black with an alpha that follows settle,
     * set on each frame.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fades the bottom strip of the backdrop. It carries shadowGradient as its shader, and its
     * paint alpha scales the gradient to the backdrop's current strength.
     */
    private val shadowFillPaint = Paint()
    /**
     * Cached gradient and the two y values it was built for. Starting at NaN makes the first
     * comparison fail, so the first frame always builds it.
     */
    private var shadowGradient: LinearGradient? = null
    private var gradientY = Float.NaN
    private var gradientBottom = Float.NaN
    /**
     * Stroke for the thin light inner edge, which is drawn only on dark key bodies.
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    // Key shadow cache: a nine-patch alpha mask, rebuilt only when the corner size or blur changes.
    private val cornerPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Scratch source and destination rects for drawPatch, reused so that no objects are allocated
     * per frame.
     */
    private val srcRect = Rect()
    private val dstRect = RectF()
    /**
     * The shadow mask and the corner size and blur it was built for. -1 and NaN never match real
     * values, so the first draw builds it.
     */
    private var cornerBitmap: Bitmap? = null
    private var cornerSize = -1
    private var cornerBlur = Float.NaN

    /**
     * Key body fill.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fills for the selection circle and the label chips.
     */
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stroke for the dead-zone border and the label outlines; drawSwipeLabel changes its width and
     * colour for each label.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Stroke for the progress outline. Round caps give the partial segment rounded ends.
     */
    private val trailPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Shared scratch rect. In turn it holds the body bounds, the dead-zone box and each label box,
     * so every use must set it before reading it.
     */
    private val keyBounds = RectF()
    /**
     * Scratch rect that first receives the grid bounds for the outline, then each corner's arc
     * oval while the path is built.
     */
    private val arcBounds = RectF()
    /**
     * Position of the selection circle as x, y; it can be pulled toward the touch target.
     */
    private val thumbPos = FloatArray(2)
    /**
     * Glyph bounds reused by drawFittedText.
     */
    private val textBounds = Rect()

    // The progress outline is a rounded-rect path starting at its top centre, rebuilt only when its
    // bounds change and cut to the current progress with PathMeasure.getSegment.
    private val outlinePath = Path()
    /**
     * Partial outline cut from outlinePath on each frame.
     */
    private val trailSegment = Path()
    /**
     * Measures outlinePath once per rebuild; pathLength holds its total length.
     */
    private val trailMeasure = PathMeasure()
    /**
     * Rect and corner radius of the full outline; drawn as the faint track behind the progress
     * segment.
     */
    private val trailBounds = RectF()
    /**
     * Values the outline path was last built from. NaN starting values force a build on first use.
     */
    private val trailCache = FloatArray(5) { Float.NaN } // left, top, right, bottom, radius
    private var pathLength = 0f
    private var cornerRadius = 0f

    /**
     * Width shrink factors for drawText, one slot per text index: 0 for the main label and the
     * sub-label index for each direction. NaN means not yet measured.
     */
    private val textScales = FloatArray(9) { Float.NaN }
    // Popup state and painter for which the shrink factors in textScales were measured.
    private var key: SwipeGestureState? = null
    private var theme: AppFonts.Typography.ThemeTextPainter? = null
    /**
     * layoutVersion of the state the factors were measured for.
     */
    private var lastVersion = -1

    /**
     * Inputs and results of updateColors; colorsCached stays false until the first computation.
     */
    private var colorsCached = false
    private var cachedFill = 0
    private var labelColor = 0
    private var borderColor = 0

    /**
     * Set by [draw] when only the progress outline still changes: how long until it next needs a
     * repaint, in ms; zero otherwise.
     */
    var pulseDelay = 0L
        /**
         * Only draw sets the delay; callers read it.
         */
        private set

    /**
     * Paints one frame and returns whether anything on it is still moving.
     *
     * @param height the bottom of the dimmed area; NaN means the canvas height.
     */
    @Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
    fun draw(
        canvas: Canvas,
        item: SwipeGestureState,
        now: Long,
        fonts: AppFonts,
        theme: AppFonts.Typography.ThemeTextPainter,
        reduceMotion: Boolean,
        pulseStart: Long,
        height: Float
    ): Boolean {
        // Cleared first, so a delay from an earlier frame never survives a frame that sets no new
        // one.
        pulseDelay = 0L
        // pulseStart equal to UNSET means no closing pulse is running. Otherwise the pulse ratio
        // is taken from the time elapsed over PULSE_MILLIS.
        val pulsing = pulseStart != UNSET.toLong()
        val pulse = if (pulsing) EasingMath.ratioOrOne(now - pulseStart, PULSE_MILLIS, reduceMotion) else 0f
        // Once the pulse ends, the cached state and painter are dropped, so the next popup
        // re-measures its text. false tells the caller that nothing is moving.
        if (pulsing && pulse >= 1f) {
            key = null
            this.theme = null
            return false
        }

        // The identity checks use ===. Any new state object, layout version or painter clears
        // every shrink factor, because the factors are tied to that text and font.
        if (this.key !== item || lastVersion != item.layoutVersion || this.theme !== theme) {
            textScales.fill(Float.NaN)
            this.key = item
            lastVersion = item.layoutVersion
            this.theme = theme
        }
        // settle rises with the press curve and falls as the closing pulse runs. Example: appear 0
        // and press curve 0.5 give settle 0.5, so shadowAlpha = round(41 × 0.5) = 21.
        val appear = EasingMath.solveCurve(pulse)
        val press = EasingMath.ratioOrOne(now - item.downTime, 140L, reduceMotion)
        val settle = (1f - appear) * EasingMath.solveCurve(press)
        val swipe = EasingMath.ratioOrOne(now - item.lastMoveTime, SettleDurationMillis, reduceMotion)
        // The dimmed area starts insetY above the canvas top.
        val slideY = -item.insetY.toFloat()
        val scale = fonts.density
        val shadowAlpha = (41f * settle).roundToInt()
        if (shadowAlpha > 0) {
            val bottom = if (height.isNaN()) canvas.height.toFloat() else height
            val right = canvas.width.toFloat()
            val fade = 10f * scale
            // The fade strip is 10 dp high but no more than half the dimmed span. Example: density
            // 3, bottom 800 and slideY -20 give min(30, 410) = 30, so the solid part ends at 770
            // and the fade covers 770..800.
            val gradientHeight = min(fade, max(0f, bottom - slideY) / 2f)
            val solidBottom = bottom - gradientHeight
            shadowPaint.color = Color.argb(shadowAlpha, 0, 0, 0)
            canvas.drawRect(0f, slideY, right, solidBottom, shadowPaint)
            // Written as a negation so that a NaN height also skips the fade.
            if (!(gradientHeight <= 0f)) {
                var gradient = shadowGradient
                // A new LinearGradient is built only when the strip's top or bottom moves.
                if (gradient == null || gradientY != solidBottom || gradientBottom != bottom) {
                    gradient = LinearGradient(
                        0f,
                        solidBottom,
                        0f,
                        bottom,
                        Color.BLACK,
                        Color.TRANSPARENT,
                        Shader.TileMode.CLAMP
                    )
                    shadowGradient = gradient
                    gradientY = solidBottom
                    gradientBottom = bottom
                    shadowFillPaint.shader = gradient
                }
                // The gradient itself runs from opaque black to transparent; the paint alpha
                // brings it to the same strength as the solid part.
                shadowFillPaint.alpha = shadowAlpha
                canvas.drawRect(0f, solidBottom, right, bottom, shadowFillPaint)
            }
        }

        // Saved here and restored just before return, so the scale below affects only the popup
        // and not the backdrop.
        canvas.save()
        val press01 = EasingMath.solveCurve(press).coerceIn(0f, 1f)
        val appear01 = appear.coerceIn(0f, 1f)
        // The press grows the popup from 0.95 to 1.0 and the closing pulse shrinks it from 1.0 to
        // 0.97. Example: press curve 0.5 and no pulse give scale 0.975. The pivot is the touch
        // point, kept within 1.5 cells of the anchor.
        val press2 = press01 * (1f - 0.95f) + 0.95f
        val appear2 = 1f - appear01 * (1f - 0.97f)
        canvas.scale(
            appear2 * press2,
            appear2 * press2,
            item.downX.coerceIn(item.anchorX - item.cellWidth * 1.5f, item.anchorX + item.cellWidth * 1.5f),
            item.downY.coerceIn(item.anchorY - item.cellHeight * 1.5f, item.anchorY + item.cellHeight * 1.5f)
        )
        // halo widens the grid bounds by 8% of the smaller cell side.
        val halo = min(item.cellWidth, item.cellHeight) * 0.08f
        computeKeyBounds(item, halo, keyBounds)
        val keyCornerRadius = min(item.cellWidth, item.cellHeight) * 0.18f
        val keyColors = fonts.lookColors
        // The body radius is 40% of the smaller cell side when lookColors is set, and otherwise
        // 1.4 × the key radius. It is capped at half the body's smaller side. Example: cells of
        // 100 × 120 without lookColors give 18 × 1.4 = 25.2.
        val bodyCornerRadius =
            min(if (keyColors != null) min(item.cellWidth, item.cellHeight) * 0.4f else keyCornerRadius * 1.4f, min(keyBounds.width(), keyBounds.height()) / 2f)

        // The shadow fades in and out with settle. The requirement that density be positive also
        // rejects NaN.
        val shadowAlpha2 = (255f * settle).roundToInt()
        if (shadowAlpha2 > 0 && !(10f * scale <= 0f)) {
            val blur = 10f * scale
            // One mask corner covers the blur plus the body radius. Example: density 2 gives blur
            // 20, and with radius 25.2 this gives ceil(45.2) = 46.
            val cornerSize = ceil(max(0f, blur) + max(0f, bodyCornerRadius)).toInt().coerceAtLeast(1)
            // The cached mask is reused only when it was built for the same corner size and blur.
            val bitmap = cornerBitmap.takeIf {
                it != null && cornerSize == this.cornerSize && blur == cornerBlur
            } ?: run {
                // Two corner quadrants plus a 2-pixel middle band that is stretched for the edges.
                // Example: size 46 gives a 94-pixel square.
                val diameter = cornerSize * 2 + 2
                val pixels = IntArray(diameter * diameter)
                // Peak alpha of the mask; cornerPaint then scales it by settle.
                val baseA = 60.coerceIn(0, 255)
                val bSigma = max(blur, 0.001f)
                val centerOffset = diameter / 2f
                // Pixels within core of the middle band are fully opaque, and alpha falls to zero
                // across the next blur pixels.
                val core = max(0f, cornerSize - blur)
                for (y0 in 0 until diameter) {
                    // Distance from the centre, minus the 1-pixel half-width of the middle band,
                    // fed into a rounded-box signed distance. sdf is zero or less inside the core.
                    val dx0 = abs(y0 + 0.5f - centerOffset) - 1f
                    for (x0 in 0 until diameter) {
                        val dy0 = abs(x0 + 0.5f - centerOffset) - 1f
                        val outerX = max(dy0, 0f)
                        val outerY = max(dx0, 0f)
                        val sdf = sqrt(outerY * outerY + outerX * outerX) + min(max(dy0, dx0), 0f) - core
                        val bClamp = sdf / bSigma
                        // Inside the core alpha is 1 and past the blur it is 0. In between, the
                        // logistic value is shifted by eS and divided by 1 − eS, so it reaches
                        // exactly 0 at bClamp 1 and meets the outer branch there.
                        val bAlpha = if (bClamp <= 0f) {
                            1f
                        } else if (bClamp >= 1f) {
                            0f
                        } else {
                            val eS = EnumEntriesFactory.logistic(1.7677669266245888)
                            ((EnumEntriesFactory.logistic(bClamp * 1.7677669266245888) - eS) / (1.0 - eS)).toFloat().coerceIn(0f, 1f)
                        }
                        // Only the alpha byte is set; RGB stays zero, so the mask is black.
                        pixels[y0 * diameter + x0] = (baseA * bAlpha).roundToInt() shl 24
                    }
                }
                // The old bitmap is refilled when its size matches and it is mutable. If creating
                // a new one fails, the run block yields null, the cache fields stay as they were
                // and no shadow is drawn this frame.
                val target = cornerBitmap
                    ?.takeIf { it.width == diameter && it.height == diameter && it.isMutable }
                    ?: runCatching {
                        Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
                    }.getOrNull()
                    ?: return@run null
                target.setPixels(pixels, 0, diameter, 0, 0, diameter, diameter)
                cornerBitmap = target
                this.cornerSize = cornerSize
                cornerBlur = blur
                target
            }
            // Nine-patch layout: source columns 0..size and edgeLo..edgeHi are the corners, and
            // size..edgeLo is the 2-pixel band that stretches along the edges and the centre.
            bitmap?.let {
                val size = this.cornerSize
                val edgeLo = size + 2
                val edgeHi = size * 2 + 2
                // The shadow box is the body grown by the blur and moved down by 1 dp. r is its
                // left side and l its right side.
                val dx = 1f * scale
                val r = keyBounds.left - blur
                val t = keyBounds.top - blur + dx
                val l = keyBounds.right + blur
                val b = keyBounds.bottom + blur + dx
                // The corner extents are capped at half the box, so that on a small box opposite
                // corners meet instead of overlapping.
                val newRadius = min(size.toFloat(), (l - r) / 2f)
                val s1 = min(size.toFloat(), (b - t) / 2f)
                cornerPaint.alpha = shadowAlpha2
                // Patches in row order: top-left, top, top-right, left, centre, right,
                // bottom-left, bottom, bottom-right. drawPatch drops any patch that has collapsed
                // to zero size.
                drawPatch(canvas, it, 0, 0, size, size, r, t, r + newRadius, t + s1)
                drawPatch(canvas, it, size, 0, edgeLo, size, r + newRadius, t, l - newRadius, t + s1)
                drawPatch(canvas, it, edgeLo, 0, edgeHi, size, l - newRadius, t, l, t + s1)
                drawPatch(canvas, it, 0, size, size, edgeLo, r, t + s1, r + newRadius, b - s1)
                drawPatch(canvas, it, size, size, edgeLo, edgeLo, r + newRadius, t + s1, l - newRadius, b - s1)
                drawPatch(canvas, it, edgeLo, size, edgeHi, edgeLo, l - newRadius, t + s1, l, b - s1)
                drawPatch(canvas, it, 0, edgeLo, size, edgeHi, r, b - s1, r + newRadius, b)
                drawPatch(canvas, it, size, edgeLo, edgeLo, edgeHi, r + newRadius, b - s1, l - newRadius, b)
                drawPatch(canvas, it, edgeLo, edgeLo, edgeHi, edgeHi, l - newRadius, b - s1, l, b)
            }
        }

        // With lookColors, the fill's relative luminance is weighed with the 0.2126/0.7152/0.0722
        // weights over linearized channels. A fill at 0.18 or above is used as is with full alpha;
        // a darker fill is rebuilt channel by channel through adjustChannel.
        val dayFill = if (keyColors != null) {
            val rgb = keyColors.fill
            val lum =
                0.2126 * JsonParser.linearize(rgb shr 16 and 255) + 0.7152 * JsonParser.linearize(rgb shr 8 and 255) + 0.0722 * JsonParser.linearize(rgb and 255)
            if (!(lum < 0.18)) {
                rgb or -16777216
            } else {
                (JsonParser.adjustChannel(rgb, 16) shl 16) or -16777216 or (JsonParser.adjustChannel(rgb, 8) shl 8) or JsonParser.adjustChannel(rgb, 0)
            }
        } else {
            // Without lookColors, a non-zero fillColor wins. Otherwise the key colour is darkened
            // to 65% per channel. Example: rgb(200, 100, 50) becomes (130, 65, 32).
            fonts.fillColor.takeIf { it != 0 } ?: run {
                val keyFill = fonts.keyColor
                Color.rgb((Color.red(keyFill) * 0.65f).toInt(), (Color.green(keyFill) * 0.65f).toInt(), (Color.blue(keyFill) * 0.65f).toInt())
            }
        }
        fillPaint.color = withAlpha(dayFill, (255f * settle).roundToInt())
        canvas.drawRoundRect(keyBounds, bodyCornerRadius, bodyCornerRadius, fillPaint)
        // The same luminance weights decide whether the finished fill counts as dark.
        val fillLuminance = 0.2126 * JsonParser.linearize(dayFill shr 16 and 255) + 0.7152 * JsonParser.linearize(dayFill shr 8 and 255) + 0.0722 * JsonParser.linearize(dayFill and 255)
        // Dark bodies get a faint white inner edge. The inset by half the stroke, with the radius
        // reduced by the same amount, keeps the whole stroke inside the body.
        if (fillLuminance < 0.18) {
            val highlightWidth = max(1f, 1f * scale)
            highlightPaint.strokeWidth = highlightWidth
            highlightPaint.color = withAlpha(0x26FFFFFF, (38f * settle).roundToInt())
            keyBounds.inset(highlightWidth / 2f, highlightWidth / 2f)
            canvas.drawRoundRect(keyBounds, bodyCornerRadius - highlightWidth / 2f, bodyCornerRadius - highlightWidth / 2f, highlightPaint)
        }

        // keyBounds now becomes the dead-zone box. Its height is capped at 84% of the cell.
        // Example: cell height 120, deadZoneY 0.5 and density 2 give min(100.8, 67) = 67, so the
        // half height is 33.5.
        run {
            val selectionWidth = item.deadZoneX
            val selectionHeight = item.deadZoneY
            val halfWidth = item.cellWidth * selectionWidth / 2f
            val halfHeight = min(item.cellHeight * 0.84f, scale * 3.5f + item.cellHeight * selectionHeight) / 2f
            val r = item.anchorX - halfWidth
            val t = item.anchorY - halfHeight
            val l = item.anchorX + halfWidth
            val b = item.anchorY + halfHeight
            keyBounds.set(r, t, l, b)
        }
        // The border is at least 1 px and 1 dp wide, and grows to 2% of the smaller cell side on
        // large keys.
        borderPaint.strokeWidth = max(max(1f, 1f * scale), min(item.cellWidth, item.cellHeight) * 0.02f)
        updateColors(dayFill)
        borderPaint.color = withAlpha(borderColor, (255f * settle).roundToInt())
        canvas.drawRoundRect(keyBounds, keyCornerRadius, keyCornerRadius, borderPaint)

        var needsAnimationFrame = false

        // Letters carrying marks above them have their text moved slightly down.
        val tall = item.displayText.any {
            it >= '\u00C0' && (
                (it in '\u00C0'..'\u00DD' && it != '\u00C6' && it != '\u00C7' && it != '\u00D0' && it != '\u00D7' && it != '\u00D8') ||
                    it == '\u00E2' || it == '\u00EA' || it == '\u00F4' ||
                    it == '\u0102' || it == '\u0103' || it == '\u01A0' || it == '\u01A1' || it == '\u01AF' || it == '\u01B0' ||
                    (it in '\u1EA0'..'\u1EF9' && it != '\u1EA0' && it != '\u1EA1' && it != '\u1EB8' && it != '\u1EB9' &&
                        it != '\u1ECA' && it != '\u1ECB' && it != '\u1ECC' && it != '\u1ECD' && it != '\u1EE4' &&
                        it != '\u1EE5' && it != '\u1EF4' && it != '\u1EF5') ||
                    it in '\u0300'..'\u031B'
                )
        }
        // Those letters move down by 4.5% of the cell height.
        val textCenterY = if (tall) 0.045f * item.cellHeight + item.anchorY else item.anchorY
        val visibleText = item.displayText
        val enableMagnification = item.swipeEnabled && !item.ended
        updateColors(dayFill)
        // The main label uses text slot 0 and 34% of the cell height. enableMagnification goes
        // into drawText's bold flag.
        drawText(canvas, theme, visibleText, enableMagnification, item.anchorX, textCenterY, item.cellWidth, item.cellHeight * 0.34f, withAlpha(labelColor, (255f * settle).toInt()), 0)

        // hasPopover is true when the active direction has an entry but its spec has no text, so
        // it will be shown as the '+' placeholder.
        val activeEntry = item.getEntry(item.currentDirection)
        val hasPopover = activeEntry != null && item.entryMap.getValue(activeEntry.direction).text == null
        // Frames keep coming while the pulse runs, the press has not finished, or an active
        // placeholder is still growing.
        if (pulsing || press < 1f || (hasPopover && swipe < 1f)) needsAnimationFrame = true
        // Inactive labels are painted first so that the active one lands on top.
        item.entries.forEach { entry ->
            if (entry.direction != item.currentDirection) {
                drawSwipeLabel(canvas, item, entry, 1f, false, settle, fonts, theme, reduceMotion)
            }
        }
        if (activeEntry != null) {
            // An active placeholder grows from 1.0 to 1.15 along the swipe curve; an active text
            // label stays at 1.0.
            drawSwipeLabel(
                canvas, item, activeEntry,
                if (!hasPopover) 1f else EasingMath.solveCurve(swipe) * (1.15f - 1f) + 1f, true,
                settle,
                fonts,
                theme,
                reduceMotion
            )
        }

        // The outline is skipped during the closing pulse and when there is no active entry.
        run {
            if (pulsing) return@run
            item.getActiveEntry() ?: return@run
            // This is used as the outer corner radius cap of the outline, not as a stroke width.
            val strokeWidth = keyCornerRadius * 1.4f
            // The timer counts from the hold time when an override is set, and from the last move
            // otherwise.
            val startTime = if (item.overrideEntry != null) item.holdTimeMillis else item.lastMoveTime
            // For the first 800 ms nothing is drawn, but the outline still counts as running.
            val idle = now - startTime < 800L

            val running = idle || run {
                // Progress covers 2200 ms after the idle phase. Without reduced motion it moves in
                // quarter steps. Example: 2100 ms after start gives 1300 / 2200 ≈ 0.59, which
                // floors to 0.5.
                val x = ((now - startTime - 800L) / 2200f).coerceIn(0f, 1f)
                var progress = x.coerceIn(0f, 1f)
                if (!reduceMotion && !(progress >= 1f)) {
                    progress = floor(progress * 4f) / 4f
                }
                // Stroke width is at least 4 px, or 7% of the smaller cell side. Insetting by half
                // of it keeps the stroke inside both the grid bounds and the visible canvas, whose
                // top is at -insetY.
                val strokeWidth2 = max(4f, min(item.cellWidth, item.cellHeight) * 0.07f)
                val inset = strokeWidth2 / 2f

                computeKeyBounds(item, halo, arcBounds)
                val artifactLeft = max(arcBounds.left + inset, inset)
                val artifactTop = max(arcBounds.top + inset, -item.insetY.toFloat() + inset)
                val artifactRight = min(arcBounds.right - inset, canvas.width - inset)
                val artifactBottom = min(arcBounds.bottom - inset, canvas.height - inset)
                val artifactWidth = artifactRight - artifactLeft
                val artifactHeight = artifactBottom - artifactTop
                val outerRadius =
                    min(strokeWidth, min(artifactWidth, artifactHeight) / 2f)
                // The path is rebuilt only when a bound or the radius differs from the last build.
                if (
                    trailCache[0] != artifactLeft ||
                    trailCache[1] != artifactTop ||
                    trailCache[2] != artifactRight ||
                    trailCache[3] != artifactBottom ||
                    trailCache[4] != outerRadius
                ) {
                    trailCache[0] = artifactLeft
                    trailCache[1] = artifactTop
                    trailCache[2] = artifactRight
                    trailCache[3] = artifactBottom
                    trailCache[4] = outerRadius
                    // This equals outerRadius, since outerRadius is already capped at half the
                    // smaller side.
                    val cornerRadius =
                        min(
                            outerRadius,
                            min(
                                artifactWidth,
                                artifactHeight
                            ) / 2f
                        )
                    trailBounds.set(artifactLeft, artifactTop, artifactRight, artifactBottom)
                    this.cornerRadius = cornerRadius
                    val diameter = cornerRadius * 2f
                    with(outlinePath) {
                        rewind()
                        // The path starts at top centre and runs clockwise through the top-right,
                        // bottom-right, bottom-left and top-left corners. Cutting from distance 0
                        // therefore fills the outline clockwise from the top.
                        moveTo((artifactLeft + artifactRight) / 2f, artifactTop)
                        lineTo(artifactRight - cornerRadius, artifactTop)
                        arcBounds.set(
                            artifactRight - diameter,
                            artifactTop,
                            artifactRight,
                            artifactTop + diameter
                        )
                        arcTo(arcBounds, -90f, 90f, false)
                        lineTo(artifactRight, artifactBottom - cornerRadius)
                        arcBounds.set(
                            artifactRight - diameter,
                            artifactBottom - diameter,
                            artifactRight,
                            artifactBottom
                        )
                        arcTo(arcBounds, 0f, 90f, false)
                        lineTo(artifactLeft + cornerRadius, artifactBottom)
                        arcBounds.set(
                            artifactLeft,
                            artifactBottom - diameter,
                            artifactLeft + diameter,
                            artifactBottom
                        )
                        arcTo(arcBounds, 90f, 90f, false)
                        lineTo(artifactLeft, artifactTop + cornerRadius)
                        arcBounds.set(
                            artifactLeft,
                            artifactTop,
                            artifactLeft + diameter,
                            artifactTop + diameter
                        )
                        arcTo(arcBounds, 180f, 90f, false)
                        close()
                    }
                    // The length is measured once per rebuild; each frame only cuts a segment from
                    // it.
                    trailMeasure.setPath(outlinePath, false)
                    pathLength = trailMeasure.length
                }
                trailPaint.strokeWidth = strokeWidth2
                trailPaint.color = withAlpha(fonts.activeColor, 60)
                // The faint full track at alpha 60 is drawn whenever the outline is past its idle
                // phase, even at progress 0.
                canvas.drawRoundRect(trailBounds, cornerRadius, cornerRadius, trailPaint)
                // Example: at progress 0.25 the bright segment covers the first quarter of the
                // perimeter, from top centre toward the right.
                if (progress > 0f) {
                    with(trailSegment) {
                        rewind()
                        trailMeasure.getSegment(
                            0f,
                            pathLength * progress,
                            this,
                            true
                        )
                    }
                    trailPaint.color = withAlpha(fonts.activeColor, 235)
                    canvas.drawPath(trailSegment, trailPaint)
                }
                // The outline counts as running until 3000 ms after its start.
                x < 1f
            }
            // A delay is set only when the outline is the sole thing moving. Reduced motion leaves
            // it at zero because the progress is continuous.
            if (running && !needsAnimationFrame) {
                val radius2 = if (item.overrideEntry != null) item.holdTimeMillis else item.lastMoveTime
                pulseDelay = if (reduceMotion) {
                    0L
                } else {
                    val elapsed = now - radius2
                    // While idle, the wait is until the 800 ms mark. After that, it is until the
                    // next 550 ms quarter step. Example: 1000 ms elapsed gives 550 − 200 = 350.
                    if (elapsed < 800L) {
                        800L - elapsed
                    } else {
                        (2200L / 4 - (elapsed - 800L) % (2200L / 4)).coerceAtLeast(1L)
                    }
                }
            }
            needsAnimationFrame = needsAnimationFrame || running
        }
        // Undoes the popup scale from the earlier save.
        canvas.restore()
        return needsAnimationFrame
    }

    /** Draws one part of the shadow mask, skipping empty destinations. */
    private fun drawPatch(
        canvas: Canvas,
        bitmap: Bitmap,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        dstLeft: Float,
        dstTop: Float,
        dstRight: Float,
        dstBottom: Float
    ) {
        // An empty or inverted destination is skipped so that no zero-area bitmap draw is issued.
        if (dstRight <= dstLeft || dstBottom <= dstTop) return
        srcRect.set(left, top, right, bottom)
        dstRect.set(dstLeft, dstTop, dstRight, dstBottom)
        canvas.drawBitmap(bitmap, srcRect, dstRect, cornerPaint)
    }

    /**
     * Draws the label of one swipe direction next to the key, sized by [scale]; the [active] one is
     * kept on screen and highlighted.
     */
    @Suppress("LongParameterList")
    private fun drawSwipeLabel(
        canvas: Canvas,
        item: SwipeGestureState,
        override: SwipeOverride,
        scale: Float,
        active: Boolean,
        popoverAlpha: Float,
        fonts: AppFonts,
        theme: AppFonts.Typography.ThemeTextPainter,
        reduceMotion: Boolean
    ) {
        // The label sits one cell away from the anchor in the direction's column and row; UP and
        // DOWN stay in the anchor's column.
        var centerX = item.anchorX + when (override.direction) {
            SwipeDirection.UP_LEFT, SwipeDirection.LEFT, SwipeDirection.DOWN_LEFT -> -1
            SwipeDirection.UP, SwipeDirection.DOWN -> 0
            SwipeDirection.UP_RIGHT, SwipeDirection.RIGHT, SwipeDirection.DOWN_RIGHT -> 1
        } * item.cellWidth
        val row = override.direction
        var centerY = item.anchorY + when (row) {
            SwipeDirection.UP_LEFT, SwipeDirection.UP, SwipeDirection.UP_RIGHT -> -1
            SwipeDirection.LEFT, SwipeDirection.RIGHT -> 0
            SwipeDirection.DOWN_LEFT, SwipeDirection.DOWN, SwipeDirection.DOWN_RIGHT -> 1
        } * item.cellHeight
        // Label boxes are 90% of a cell, times scale.
        val labelWidth = item.cellWidth * 0.9f * scale
        val labelHeight = item.cellHeight * 0.9f * scale
        keyBounds.set(centerX - labelWidth / 2f, centerY - labelHeight / 2f, centerX + labelWidth / 2f, centerY + labelHeight / 2f)
        // getValue throws when the map has no spec for this direction.
        val spec = item.entryMap.getValue(override.direction)
        // alpha follows the popup's settle value passed in as popoverAlpha.
        val alpha = (255f * popoverAlpha).toInt()
        val index = override.direction.subLabelIndex
        val text = spec.text
        if (text != null) {
            val colors = fonts.lookColors
            if (active) {
                val borderGap = fonts.density
                val expandedWidth: Float
                val expandedHeight: Float
                // With lookColors, the active box is the cell plus a clamped padding, but kept
                // between half and all of the label size.
                if (colors != null) {
                    val boost = Sizing.clampedPadding(borderGap, 6f, min(item.cellWidth, item.cellHeight) * 0.08f, 2f)
                    expandedWidth = min(labelWidth, item.cellWidth + boost).coerceAtLeast(labelWidth * 0.5f)
                    expandedHeight = min(labelHeight, boost + item.cellHeight).coerceAtLeast(labelHeight * 0.5f)
                } else {
                    expandedWidth = labelWidth
                    expandedHeight = labelHeight
                }
                keyBounds.set(
                    centerX - expandedWidth / 2f,
                    centerY - expandedHeight / 2f,
                    centerX + expandedWidth / 2f,
                    centerY + expandedHeight / 2f
                )
                // The box is shifted to stay inside the canvas. ax and ay are the shifted centre,
                // where the text is drawn.
                val dx = edgeOffset(keyBounds.left, keyBounds.right, 0f, canvas.width.toFloat())
                val dy = edgeOffset(keyBounds.top, keyBounds.bottom, -item.insetY.toFloat(), canvas.height.toFloat())
                keyBounds.offset(dx, dy)
                val ax = centerX + dx
                val ay = centerY + dy
                // Only reduced motion lets animationProgress drive the circle and text size;
                // otherwise both are at their final state.
                val progress = if (reduceMotion) item.animationProgress else 1f
                val desiredTextSize = borderGap * 40f
                val stableWidth = expandedWidth
                val stableHeight = expandedHeight
                // The selection circle is 40 dp wide but no wider than the box. Any non-finite or
                // non-positive input gives 0, and then no circle is drawn.
                val circleSize = if (
                    borderGap.isInfinite() || borderGap.isNaN() ||
                    stableWidth.isInfinite() || stableWidth.isNaN() ||
                    stableHeight.isInfinite() || stableHeight.isNaN() ||
                    borderGap <= 0f ||
                    stableWidth <= 0f ||
                    stableHeight <= 0f
                ) {
                    0f
                } else {
                    minOf(desiredTextSize, min(stableWidth, stableHeight))
                }
                val textRadius = circleSize * 0.5f
                // The touch target gets the same shift as the box.
                val x = item.targetX + dx
                val y = item.targetY + dy
                // Only with reduced motion and an adjacent move, and only when every input is
                // finite and the box is non-empty, is the circle pulled toward the target.
                if (
                    reduceMotion &&
                    item.isAdjacentMove &&
                    !ax.isInfinite() && !ax.isNaN() &&
                    !ay.isInfinite() && !ay.isNaN() &&
                    !x.isInfinite() && !x.isNaN() &&
                    !y.isInfinite() && !y.isNaN() &&
                    !stableWidth.isInfinite() && !stableWidth.isNaN() &&
                    !stableHeight.isInfinite() && !stableHeight.isNaN() &&
                    stableWidth > 0f &&
                    stableHeight > 0f
                ) {
                    val deltaX = x - ax
                    val deltaY = y - ay
                    // length is the squared distance, so sqrt(length) below is the distance
                    // itself.
                    val length = deltaX * deltaX + deltaY * deltaY
                    if (!length.isInfinite() && !length.isNaN() && length > 1e-6f) {
                        // travel is half the fraction of the offset that reaches the box edge,
                        // capped at half. The second cap keeps the pull within 0.42 of the circle
                        // radius. Example: offset (100, 0), width 90 and radius 30 give min(0.225,
                        // 0.126), so the circle moves 12.6 px.
                        val travel = 0.5f * minOf(
                            minOf(
                                if (abs(deltaX) > 1e-6f) stableWidth * 0.5f / abs(deltaX) else Float.POSITIVE_INFINITY,
                                if (abs(deltaY) > 1e-6f) stableHeight * 0.5f / abs(deltaY) else Float.POSITIVE_INFINITY
                            ),
                            1f
                        )
                        val constrained = if (
                            !circleSize.isInfinite() && !circleSize.isNaN() && circleSize > 0f
                        ) {
                            minOf(travel, 0.42f * textRadius / sqrt(length))
                        } else {
                            travel
                        }
                        val pullX = deltaX * constrained + ax
                        val pullY = deltaY * constrained + ay
                        val easedX =
                            Closeables.easeBetween(3.4f, -5.4f, 3f, progress)
                        // The circle is blended from the centre toward the pulled point by a
                        // factor eased from progress. The text itself stays at ax, ay.
                        thumbPos[0] = Blend.mix(ax, pullX, easedX, pullX)
                        thumbPos[1] = Blend.mix(ay, pullY, easedX, pullY)
                    } else {
                        thumbPos[0] = ax
                        thumbPos[1] = ay
                    }
                } else {
                    thumbPos[0] = ax
                    thumbPos[1] = ay
                }
                val textX = thumbPos[0]
                val textY = thumbPos[1]
                // The text is 46% of the unexpanded label height, times the spec's size scale.
                val fittedTextSize = labelHeight * 0.46f * spec.sizeScale
                if (colors != null) {
                    if (textRadius > 0f) {
                        selectPaint.color = withAlpha(colors.selected, alpha)
                        canvas.drawCircle(textX, textY, textRadius, selectPaint)
                    }
                    // The outline is at least 1 px and 1 dp wide, and up to 3.5% of the box. The
                    // inset of half the stroke keeps it inside the box, and the radius of half the
                    // smaller side makes a pill.
                    val border = max(max(1f, 1f * borderGap), min(expandedWidth, expandedHeight) * 0.035f)
                    val inset = min(border * 0.5f, min(expandedWidth, expandedHeight) * 0.25f)
                    keyBounds.set(
                        ax - expandedWidth / 2f + inset,
                        ay - expandedHeight / 2f + inset,
                        ax + expandedWidth / 2f - inset,
                        ay + expandedHeight / 2f - inset
                    )
                    val silhouetteRadius = max(0f, min(keyBounds.width(), keyBounds.height()) / 2f)
                    borderPaint.strokeWidth = border
                    borderPaint.color = withAlpha(colors.selected, alpha)
                    canvas.drawRoundRect(
                        keyBounds,
                        silhouetteRadius,
                        silhouetteRadius,
                        borderPaint
                    )
                    // When a circle is drawn, the text is fitted to the circle rather than to the
                    // whole box.
                    val fitWidth = if (
                        circleSize > 0f
                    ) {
                        minOf(expandedWidth, circleSize)
                    } else {
                        expandedWidth
                    }
                    val fitHeight = if (
                        circleSize > 0f
                    ) {
                        minOf(expandedHeight, circleSize)
                    } else {
                        expandedHeight
                    }
                    drawFittedText(
                        canvas,
                        theme,
                        text,
                        spec.useKeyFont,
                        ax,
                        ay,
                        fitWidth,
                        fitHeight,
                        fittedTextSize,
                        withAlpha(colors.selectedLabel, alpha),
                        progress,
                        reduceMotion
                    )
                } else {
                    // Without lookColors, the active label is a key-coloured chip with an 18%
                    // radius, the selection circle, and an outline in the active colour.
                    val fillRadius = min(expandedWidth, expandedHeight) * 0.18f
                    selectPaint.color = withAlpha(fonts.keyColor, alpha)
                    canvas.drawRoundRect(keyBounds, fillRadius, fillRadius, selectPaint)
                    if (textRadius > 0f) {
                        selectPaint.color = withAlpha(fonts.selectionColor, alpha)
                        canvas.drawCircle(textX, textY, textRadius, selectPaint)
                    }
                    borderPaint.strokeWidth = max(1.5f, min(expandedWidth, expandedHeight) * 0.035f)
                    borderPaint.color = withAlpha(fonts.activeColor, alpha)
                    canvas.drawRoundRect(keyBounds, fillRadius, fillRadius, borderPaint)
                    drawFittedText(
                        canvas,
                        theme,
                        text,
                        spec.useKeyFont,
                        ax,
                        ay,
                        expandedWidth,
                        expandedHeight,
                        fittedTextSize,
                        withAlpha(fonts.activeColor, alpha),
                        progress,
                        reduceMotion
                    )
                }
                // The active text label is finished here; the inactive cases below use the
                // unexpanded box.
                return
            }

            // With lookColors, inactive text labels are drawn as bare text with the sub-label's
            // cached shrink factor.
            if (colors != null) {
                drawText(
                    canvas,
                    theme,
                    text,
                    spec.useKeyFont,
                    centerX,
                    centerY,
                    labelWidth,
                    labelHeight * 0.46f * spec.sizeScale,
                    withAlpha(colors.label, alpha),
                    index
                )
                return
            }
            // Without lookColors, inactive text labels get a key-coloured chip behind them.
            val terminalY = min(labelWidth, labelHeight)
            val terminalX = terminalY * 0.18f
            selectPaint.color = withAlpha(fonts.keyColor, alpha)
            canvas.drawRoundRect(
                keyBounds,
                terminalX,
                terminalX,
                selectPaint
            )
            drawText(
                canvas,
                theme,
                text,
                spec.useKeyFont,
                centerX,
                centerY,
                labelWidth,
                labelHeight * 0.46f * spec.sizeScale,
                withAlpha(fonts.textColor, alpha),
                index
            )
        } else if (item.canSwipe()) {
            // A direction with no text is drawn as a '+' outline only when the state allows
            // swiping. The active one is kept on screen and drawn in the active colour at full
            // alpha; idle ones get 45% of the alpha on the outline and 60% on the '+'.
            if (active) {
                val dx = edgeOffset(keyBounds.left, keyBounds.right, 0f, canvas.width.toFloat())
                val dy = edgeOffset(keyBounds.top, keyBounds.bottom, -item.insetY.toFloat(), canvas.height.toFloat())
                keyBounds.offset(dx, dy)
                centerX += dx
                centerY += dy
            }
            val terminalY = min(labelWidth, labelHeight)
            val terminalX = terminalY * 0.18f
            borderPaint.strokeWidth =
                max(1f, min(labelWidth, labelHeight) * 0.025f)
            borderPaint.color = withAlpha(if (active) fonts.activeColor else fonts.idleColor, if (active) alpha else (alpha * 0.45f).toInt())
            canvas.drawRoundRect(keyBounds, terminalX, terminalX, borderPaint)
            drawText(
                canvas,
                theme,
                "+",
                false,
                centerX,
                centerY,
                labelWidth,
                labelHeight * 0.42f,
                withAlpha(if (active) fonts.activeColor else fonts.idleColor, if (active) alpha else (0.6f * alpha).toInt()),
                index
            )
        }
    }

    /** Shift that moves the span from [leftEdge] to [rightEdge] inside [leftLimit]..[rightLimit]. */
    private fun edgeOffset(leftEdge: Float, rightEdge: Float, leftLimit: Float, rightLimit: Float): Float = when {
        // The left limit is checked first, so a span wider than the limits is aligned to its left
        // limit. Example: a left edge at -10 gives +10.
        leftEdge < leftLimit -> leftLimit - leftEdge
        rightEdge > rightLimit -> rightLimit - rightEdge
        else -> 0f
    }

    /**
     * Draws [text] centred at ([x], [y]), shrunk to fit [maxWidth]; the shrink factor is cached
     * per [textIndex].
     */
    @Suppress("LongParameterList")
    private fun drawText(
        canvas: Canvas,
        theme: AppFonts.Typography.ThemeTextPainter,
        text: String,
        bold: Boolean,
        x: Float,
        y: Float,
        maxWidth: Float,
        textSize: Float,
        color: Int,
        textIndex: Int
    ) {
        // The alpha is set from the colour explicitly. The alignment is saved and restored, so the
        // paint returned by paintFor keeps its own alignment after this call.
        val paint = theme.paintFor(textSize, color, bold)
        paint.alpha = Color.alpha(color)
        val align = paint.textAlign
        paint.textAlign = Paint.Align.CENTER
        // A factor is measured once per slot and then reused until draw clears textScales.
        // Example: text measuring 120 with maxWidth 100 has a limit of 86, so the factor is 86 /
        // 120 ≈ 0.72.
        var factor = textScales[textIndex]
        if (factor.isNaN()) {
            val measured = paint.measureText(text)
            val limit = maxWidth * 0.86f
            factor = if (measured > limit && measured > 0f) limit / measured else 1f
            textScales[textIndex] = factor
        }
        if (factor < 1f) paint.textSize = textSize * factor
        // Since ascent is negative, this places the middle of the font's ascent-to-descent span at
        // y.
        val baseline = y - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(text, x, baseline, paint)
        paint.textAlign = align
    }

    /**
     * Draws [text] centred at ([x], [y]), fitted into [maxWidth] by [maxHeight]; when
     * [reduceMotion] is set its size also follows [progress].
     */
    @Suppress("LongParameterList")
    private fun drawFittedText(
        canvas: Canvas,
        theme: AppFonts.Typography.ThemeTextPainter,
        text: String,
        bold: Boolean,
        x: Float,
        y: Float,
        maxWidth: Float,
        maxHeight: Float,
        textSize: Float,
        color: Int,
        progress: Float,
        reduceMotion: Boolean
    ) {
        val paint = theme.paintFor(textSize, color, bold).apply { alpha = color ushr 24 }
        val align = paint.textAlign
        paint.textAlign = Paint.Align.CENTER
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Width and height take the larger of the advance or line metrics and the glyph bounds, so
        // that neither tall marks nor wide advances overflow.
        val measuredWidth = paint.measureText(text).coerceAtLeast(textBounds.width().toFloat())
        val measuredHeight = max(textBounds.height().toFloat(), paint.descent() - paint.ascent())
        val limitWidth = maxWidth * 0.86f
        val limitHeight = maxHeight * 0.86f
        // The text is scaled to fit 86% of the box in both directions, limited to 0.25..1.32. An
        // unusable box leaves the scale at 1, and an unmeasurable text side allows the maximum on
        // that axis.
        val widthScale = if (
            limitWidth.isInfinite() ||
            limitWidth.isNaN() ||
            limitHeight.isInfinite() ||
            limitHeight.isNaN() ||
            limitWidth <= 0f ||
            limitHeight <= 0f
        ) {
            1f
        } else {
            minOf(
                if (
                    !measuredWidth.isInfinite() &&
                    !measuredWidth.isNaN() &&
                    measuredWidth > 0f
                ) {
                    limitWidth / measuredWidth
                } else {
                    1.3199999f
                },
                if (
                    !measuredHeight.isInfinite() &&
                    !measuredHeight.isNaN() &&
                    measuredHeight > 0f
                ) {
                    limitHeight / measuredHeight
                } else {
                    1.3199999f
                }
            ).coerceIn(0.25f, 1.3199999f)
        }
        val fitScale = widthScale
        val safeScale = if (
            fitScale.isInfinite() || fitScale.isNaN() || !(fitScale > 0f)
        ) {
            1f
        } else {
            fitScale
        }
        // Without reduced motion the text only shrinks. With it, the text may grow by up to 32%
        // along the eased progress, but never beyond what fits.
        val scale = if (!reduceMotion) min(1f, safeScale) else min(1f + Closeables.easeBetween(0.39999998f, -0.6f, 1.2f, progress) * 0.32f, safeScale)
        val fittedSize = textSize * scale
        // The glyph bounds are re-measured after a size change so that the overflow check below
        // uses the final size.
        if (fittedSize != textSize) {
            paint.textSize = fittedSize
            paint.getTextBounds(text, 0, text.length, textBounds)
        }
        val boundedHeight = limitHeight * 0.5f
        val fontMetricsBaseline = y - (paint.ascent() + paint.descent()) * 0.5f
        // Centring uses the font metrics, unless the glyphs would cross half the limit height
        // above or below y; then the glyph bounds themselves are centred.
        val baseline =
            if (
                textBounds.height() > 0 &&
                boundedHeight > 0f &&
                (
                    textBounds.top + fontMetricsBaseline < y - boundedHeight ||
                        textBounds.bottom + fontMetricsBaseline > y + boundedHeight
                    )
            ) {
                y - (textBounds.top + textBounds.bottom) * 0.5f
            } else {
                fontMetricsBaseline
            }
        canvas.drawText(text, x, baseline, paint)
        paint.textAlign = align
    }

    /** Label and border colours that contrast with [fill], recomputed only when it changes. */
    private fun updateColors(fill: Int) {
        // Both colours depend only on the fill, so an unchanged fill skips the work.
        if (colorsCached && cachedFill == fill) return
        cachedFill = fill
        // Each colour is picked between a dark and a light choice by the fill's luminance, with
        // its own threshold.
        labelColor = JsonParser.pickByLuminance(fill, 0xFF525663.toInt(), 0xFFC2C7DA.toInt(), 5.5)
        borderColor = JsonParser.pickByLuminance(fill, 0xFF868A96.toInt(), 0xFF8E94A8.toInt(), 3.1)
        colorsCached = true
    }

    /**
     * Replaces the alpha byte and keeps the RGB. An out-of-range alpha is clamped; example: 300
     * becomes 255.
     */
    private fun withAlpha(color: Int, alpha: Int): Int =
        (alpha.coerceIn(0, 255) shl 24) or (color and 0x00FFFFFF)

    private companion object {
        // pulseStart value that means no closing pulse is running.
        private const val UNSET = -1

        // Length of the closing pulse in ms.
        const val PULSE_MILLIS = 90L

        // Time, in ms, for an active placeholder to grow to full size after the last move.
        const val SettleDurationMillis = 80L

        /** Bounds of the popup grid around the key, grown by [halo] on every side. */
        fun computeKeyBounds(
            item: SwipeGestureState,
            halo: Float,
            out: RectF
        ) {
            // The grid extents are clamped to at most one cell on each side of the anchor, and
            // each extends half a cell beyond its outermost cell. Example: minColumn -1 and
            // maxColumn 0 give -1.5 to +0.5 cell widths around anchorX, plus halo.
            val spacingX = item.cellWidth
            val spacingY = item.cellHeight
            val centerX = item.anchorX
            val centerY = item.anchorY
            // The grid bounds are refreshed before each extent is read.
            item.updateGridBounds()
            val minX = item.minColumn.coerceIn(-1, 0) - 0.5f
            item.updateGridBounds()
            val minY = item.minRow.coerceIn(-1, 0) - 0.5f
            item.updateGridBounds()
            val maxX = item.maxColumn.coerceIn(0, 1) + 0.5f
            item.updateGridBounds()
            val maxY = item.maxRow.coerceIn(0, 1) + 0.5f
            out.set(
                centerX + minX * spacingX - halo,
                centerY + minY * spacingY - halo,
                centerX + maxX * spacingX + halo,
                centerY + maxY * spacingY + halo
            )
        }
    }
}
