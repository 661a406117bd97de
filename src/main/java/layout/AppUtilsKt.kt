/*
 * Implements two-dimensional focus search over Compose focus-target trees, along with unrelated
 * helpers for coroutines, colour contrast, intrinsic measurement, language packs, text styles and
 * index checks. A directional focus move enters through searchFocusInDirection, which walks down
 * the chain of active parents. It then hands off to searchChildrenOrBeyondBounds and
 * searchChildrenFrom, which call each other to recurse into groups that cannot take focus
 * themselves. Candidate choice happens in findBestCandidate, which ranks rectangles with
 * isCandidateInDirection, isBetterCandidate and weightedDistance. Apart from dispatchMotionEvent,
 * which changes a MotionEvent and then restores it, the functions keep no shared state and work
 * only on their arguments.
 */
@file:JvmName("AppUtilsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package layout

import android.view.MotionEvent

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDragGesturesWithObserver
import androidx.compose.foundation.text.detectPreDragGesturesWithObserver
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.activeChild
import androidx.compose.ui.focus.findActiveFocusNode
import androidx.compose.ui.focus.focusRect
import androidx.compose.ui.focus.isEligibleForFocusSearch
import androidx.compose.ui.focus.searchBeyondBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.visitChildren
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

import app.lorritec.keyboard.ColorBlend
import app.lorritec.keyboard.ColorCompositor
import app.lorritec.keyboard.ContrastUtils

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.platformExceptionHandlers
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState

import app.lexicon.LexiconTrie as CtcLexiconTrie
import lexicon.LanguagePacks
import lexicon.PackPaths

/**
 * The multiplication happens before the division, so percentOf(200f, 15) computes 3000f / 100f =
 * 30f.
 */
fun percentOf(value: Float, percent: Int): Float =
    value * percent / 100f

/**
 * Gathers focusable descendants depth-first into focusableChildren, keeping them in visit order. A
 * focus target that cannot take focus is not added, but its own subtree is searched in its place.
 */
internal fun FocusTargetNode.collectFocusTargets(
    focusableChildren: MutableVector<FocusTargetNode>,
) {
    visitChildren(Nodes.FocusTarget) {
        // A detached node is skipped together with everything below it, so none of its descendants
        // are collected.
        if (it.isAttached) {
            if (it.fetchFocusProperties().canFocus) {
                focusableChildren.add(it)
            } else {
                it.collectFocusTargets(focusableChildren)
            }
        }
    }
}

/**
 * Returns the child whose focus rect is the best next stop from focusRect in the given direction,
 * or null when no eligible child lies in that direction. It throws for any direction other than
 * the four 2-D ones.
 */
internal fun findBestCandidate(
    focusableChildren: MutableVector<FocusTargetNode>,
    focusRect: Rect,
    direction: FocusDirection,
): FocusTargetNode? {
    // Start from a rect just outside the focused one, on the side opposite to the search.
    val rect =
        when (direction) {
            // Example: if focusRect has left 100 and width 50, searching Left shifts the seed to
            // left 151, which lies entirely to the right.
            FocusDirection.Left ->
                focusRect.translate(focusRect.width + 1, 0f)
            FocusDirection.Right ->
                focusRect.translate(-(focusRect.width + 1), 0f)
            FocusDirection.Up ->
                focusRect.translate(0f, focusRect.height + 1)
            FocusDirection.Down ->
                focusRect.translate(0f, -(focusRect.height + 1))
            else ->
                error(
                    "This function should only be used for 2-D focus search"
                )
        }

    // The seed rect never counts as being in the search direction, so the first eligible candidate
    // that is in the direction always replaces it. After that, each later candidate has to beat
    // the current best.
    var bestScore = rect
    var bestCandidate: FocusTargetNode? = null
    focusableChildren.forEach { searchCandidate ->
        if (!searchCandidate.isEligibleForFocusSearch) return@forEach
        val currentCandidate = searchCandidate.focusRect()
        if (!isCandidateInDirection(direction, currentCandidate, focusRect)) return@forEach
        // A candidate wins in three cases: the current best is still the seed, it is strictly
        // better by the beam test, or neither rect beats the other by beam and it has the smaller
        // weighted distance. When both are equal on every test, the earlier candidate stays.
        if (
            !isCandidateInDirection(direction, bestScore, focusRect) ||
                isBetterCandidate(focusRect, currentCandidate, bestScore, direction) ||
                (!isBetterCandidate(focusRect, bestScore, currentCandidate, direction) &&
                    weightedDistance(direction, focusRect, currentCandidate) <
                    weightedDistance(direction, focusRect, bestScore))
        ) {
            bestCandidate = searchCandidate
            bestScore = currentCandidate
        }
    }
    return bestCandidate
}

/**
 * Throws an IllegalArgumentException with no message when the receiver is false. When it is true,
 * nothing happens.
 */
fun Boolean.kotlinRequire() {
    if (!this) throw IllegalArgumentException()
}

/**
 * Only the difference is rounded, so the start value is kept exactly. Example: start 10, stop 20,
 * fraction 0.25 gives a delta of 2.5, which rounds to 3, for a result of 13.
 */
fun lerpIntRounded(start: Int, fraction: Float, stop: Int) =
    start + ((stop - start) * fraction.toDouble()).roundToInt()

/**
 * Because of this form, a fraction of 0 gives start exactly and a fraction of 1 gives stop
 * exactly. Fractions outside 0..1 extrapolate.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float =
    fraction * stop + (1 - fraction) * start

/**
 * Throws an IllegalStateException naming the context when it carries no Job.
 */
fun requireJob(context: CoroutineContext): Job =
    context[Job] ?: error("Current context doesn't contain Job in it: $context")

/**
 * Returns null when the parent data is missing or is not a ParentData, so callers can chain
 * weightOrZero.
 */
fun IntrinsicMeasurable.castParentData() = parentData as? ParentData

/**
 * A missing ParentData, or one with no weight, counts as an unweighted child.
 */
val ParentData?.weightOrZero: Float
    get() = this?.weight ?: 0f

/**
 * Picks the first child to focus inside this node. It collects the focusable descendants and
 * searches them from a zero-size point at the edge where the direction starts. It returns
 * onFound's answer for the chosen child, or false when there is none.
 */
fun FocusTargetNode.searchChildrenInDirection(
    direction: FocusDirection,
    onFound: (FocusTargetNode) -> Boolean,
): Boolean {
    val focusableChildren = mutableVectorOf<FocusTargetNode>()
    collectFocusTargets(focusableChildren)
    // With zero or one focusable descendant there is nothing to rank. The single child, if
    // present, is offered directly.
    if (focusableChildren.size <= 1) {
        return focusableChildren.firstOrNull()?.let { onFound(it) } ?: false
    }

    // Entering a group searches it as if moving right.
    val searchDirection = if (direction == FocusDirection.Enter) FocusDirection.Right else direction
    // Right and Down start from the top-left corner, and Left and Up start from the bottom-right
    // corner. Either way, every child lies ahead of the starting point.
    val initialRect =
        when (searchDirection) {
            FocusDirection.Right, FocusDirection.Down -> {
                val focusRect = focusRect()
                Rect(
                    left = focusRect.left,
                    top = focusRect.top,
                    right = focusRect.left,
                    bottom = focusRect.top,
                )
            }
            FocusDirection.Left, FocusDirection.Up -> {
                val focusRect = focusRect()
                Rect(
                    left = focusRect.right,
                    top = focusRect.bottom,
                    right = focusRect.right,
                    bottom = focusRect.bottom,
                )
            }
            else ->
                error(
                    "This function should only be used for 2-D focus search"
                )
        }

    val bestCandidate = findBestCandidate(focusableChildren, initialRect, searchDirection)
    return bestCandidate?.let { onFound(it) } ?: false
}

/**
 * Searches the children of node relative to focusedItem. If that finds nothing, it asks node to
 * lay out more content beyond its visible bounds and repeats the child search after each
 * extension.
 */
fun searchChildrenOrBeyondBounds(
    node: FocusTargetNode,
    focusedItem: FocusTargetNode,
    direction: FocusDirection,
    onFound: (FocusTargetNode) -> Boolean,
): Boolean {
    if (searchChildrenFrom(node, focusedItem, direction, onFound)) {
        return true
    }
    // The block returns true when a target was found and false when nothing was found and no
    // content remains. It returns null when nothing was found but more content remains, and that
    // null lets searchBeyondBounds keep extending. A null overall result becomes false on return.
    val found =
        node.searchBeyondBounds(direction) {
            // More items may have been laid out beyond the visible bounds; search again.
            searchChildrenFrom(node, focusedItem, direction, onFound).takeIf { it || !hasMoreContent }
        }
    return found ?: false
}

/**
 * Ranks the direct focus-target children of node against focusedItem's rect. A focusable winner is
 * offered to onFound. A non-focusable winner is searched recursively through
 * searchChildrenOrBeyondBounds.
 */
fun searchChildrenFrom(
    node: FocusTargetNode,
    focusedItem: FocusTargetNode,
    direction: FocusDirection,
    onFound: (FocusTargetNode) -> Boolean,
): Boolean {
    val children = mutableVectorOf<FocusTargetNode>()
    node.visitChildren(Nodes.FocusTarget) { children.add(it) }
    while (children.isNotEmpty()) {
        // Returns false as soon as no remaining child lies in the direction, even if children are
        // still left in the vector.
        val nextItem = findBestCandidate(children, focusedItem.focusRect(), direction) ?: return false
        if (nextItem.fetchFocusProperties().canFocus) {
            return onFound(nextItem)
        }
        // The winner cannot take focus, so the search continues among its own descendants and
        // beyond its bounds, still measured from focusedItem.
        if (searchChildrenOrBeyondBounds(nextItem, focusedItem, direction, onFound)) {
            return true
        }
        // Dropping a child that failed lets the next-best child be ranked on the following pass,
        // and it also guarantees the loop ends.
        children.remove(nextItem)
    }
    return false
}

/**
 * Returns true or false from onFound, false when nothing is found, and null only when a nested
 * search returns null. An ActiveParent recurses down its active child until it reaches the node
 * that holds focus, then searches among siblings at that level.
 */
fun FocusTargetNode.searchFocusInDirection(
    direction: FocusDirection,
    onFound: (FocusTargetNode) -> Boolean,
): Boolean? =
    when (focusState) {
        FocusStateImpl.ActiveParent -> {
            val focusedChild = activeChild ?: error("ActiveParent must have a focusedChild")
            when (focusedChild.focusState) {
                FocusStateImpl.ActiveParent -> {
                    val result = focusedChild.searchFocusInDirection(direction, onFound)
                    // A null or true result from deeper in the tree is passed up unchanged. Only
                    // false makes this level search its own children.
                    if (result != false) {
                        result
                    } else {
                        check(focusedChild.focusState == FocusStateImpl.ActiveParent) {
                            "Searching for active node in inactive hierarchy"
                        }
                        val activeNode =
                            focusedChild.findActiveFocusNode()
                                ?: error("ActiveParent must have a focusedChild")
                        // After the deeper level fails, the search here is measured from the
                        // deepest node that actually holds focus, not from the intermediate
                        // parent.
                        searchChildrenOrBeyondBounds(this, activeNode, direction, onFound)
                    }
                }
                FocusStateImpl.Active, FocusStateImpl.Captured ->
                    searchChildrenOrBeyondBounds(this, focusedChild, direction, onFound)
                FocusStateImpl.Inactive -> error("ActiveParent must have a focusedChild")
            }
        }
        // An inactive node that can take focus is itself the target. Otherwise the search fails at
        // this node.
        FocusStateImpl.Inactive -> if (fetchFocusProperties().canFocus) onFound(this) else false
        // The node that holds focus moves focus into its own children, as if entering a group.
        FocusStateImpl.Active, FocusStateImpl.Captured -> searchChildrenInDirection(direction, onFound)
    }

/**
 * A candidate counts only if it extends past the focused rect's leading edge and its trailing edge
 * is strictly beyond the focused rect's trailing edge. Example for Left: focused [100,200] and
 * candidate [40,90] pass, because 200 > 90 and 100 > 40.
 */
fun isCandidateInDirection(direction: FocusDirection, candidate: Rect, focused: Rect): Boolean =
    when (direction) {
        FocusDirection.Left ->
            (focused.right > candidate.right || focused.left >= candidate.right) && focused.left > candidate.left
        FocusDirection.Right ->
            (focused.left < candidate.left || focused.right <= candidate.left) && focused.right < candidate.right
        FocusDirection.Up ->
            (focused.bottom > candidate.bottom || focused.top >= candidate.bottom) && focused.top > candidate.top
        FocusDirection.Down ->
            (focused.top < candidate.top || focused.bottom <= candidate.top) && focused.bottom < candidate.bottom
        else -> error("This function should only be used for 2-D focus search")
    }

/**
 * Checks for overlap on the perpendicular axis using strict comparisons, so rects that only touch
 * edges are outside the beam. Example: a source from top 0 to bottom 50 and a rect with top 50
 * give false for Left and Right.
 */
fun isInBeam(direction: FocusDirection, rect: Rect, source: Rect): Boolean {
    if (direction == FocusDirection.Left || direction == FocusDirection.Right) {
        return rect.bottom > source.top && rect.top < source.bottom
    }
    if (direction != FocusDirection.Up && direction != FocusDirection.Down) {
        error("This function should only be used for 2-D focus search")
    }
    return rect.right > source.left && rect.left < source.right
}

/**
 * True only when rect1 overlaps source's beam and rect2 does not. Rects in the beam are preferred
 * over those outside it, except in the vertical case where rect1 lies farther away than rect2's
 * far edge.
 */
fun isBetterCandidate(source: Rect, rect1: Rect, rect2: Rect, direction: FocusDirection): Boolean {
    if (isInBeam(direction, rect2, source) || !isInBeam(direction, rect1, source)) {
        return false
    }
    val rect2IsAhead =
        when (direction) {
            FocusDirection.Left -> source.left >= rect2.right
            FocusDirection.Right -> source.right <= rect2.left
            FocusDirection.Up -> source.top >= rect2.bottom
            FocusDirection.Down -> source.bottom <= rect2.top
            else -> error("This function should only be used for 2-D focus search")
        }
    // If rect2 is not fully past the source's leading edge, the in-beam rect1 wins.
    if (!rect2IsAhead) {
        return true
    }
    // For horizontal moves, being in the beam is enough to win.
    if (direction == FocusDirection.Left || direction == FocusDirection.Right) {
        return true
    }
    val majorDistance =
        max(
            0f,
            when (direction) {
                FocusDirection.Left -> source.left - rect1.right
                FocusDirection.Right -> rect1.left - source.right
                FocusDirection.Up -> source.top - rect1.bottom
                FocusDirection.Down -> rect1.top - source.bottom
                else -> error("This function should only be used for 2-D focus search")
            },
        )
    val farEdgeDistance =
        when (direction) {
            FocusDirection.Left -> source.left - rect2.left
            FocusDirection.Right -> rect2.right - source.right
            FocusDirection.Up -> source.top - rect2.top
            FocusDirection.Down -> rect2.bottom - source.bottom
            else -> error("This function should only be used for 2-D focus search")
        }
    // Example, Down: source bottom 100, rect1 top 130 gives major 30. rect2 bottom 120 gives
    // far-edge distance 20. Since 30 < 20 is false, rect1 is not better. The max with 1 keeps the
    // threshold at least 1.
    return majorDistance < max(1f, farEdgeDistance)
}

/**
 * Scores a candidate as the minor-axis offset squared plus 13 times the major-axis gap squared,
 * with lower scores better. Example, Right: focused right 100, candidate left 130 gives major 30.
 * Centres 50 and 60 give minor 10. The score is 100 + 13 × 900 = 11800.
 */
fun weightedDistance(direction: FocusDirection, focused: Rect, candidate: Rect): Long {
    val majorAxisDistance =
        when (direction) {
            FocusDirection.Left -> focused.left - candidate.right
            FocusDirection.Right -> candidate.left - focused.right
            FocusDirection.Up -> focused.top - candidate.bottom
            FocusDirection.Down -> candidate.top - focused.bottom
            else -> error("This function should only be used for 2-D focus search")
        }
    // Overlapping rects give a negative gap, which is clamped to 0. The value is truncated to a
    // whole number before squaring.
    val major = abs(max(0f, majorAxisDistance)).toLong()
    val focusedCenter: Float
    val candidateCenter: Float
    if (direction == FocusDirection.Left || direction == FocusDirection.Right) {
        focusedCenter = focused.height / 2 + focused.top
        candidateCenter = candidate.height / 2 + candidate.top
    } else {
        if (direction != FocusDirection.Up && direction != FocusDirection.Down) {
            error("This function should only be used for 2-D focus search")
        }
        focusedCenter = focused.width / 2 + focused.left
        candidateCenter = candidate.width / 2 + candidate.left
    }
    val minor = abs(focusedCenter - candidateCenter).toLong()
    // The distance along the search direction weighs more than the sideways offset.
    return minor * minor + 13 * major * major
}

/**
 * Splits a byte size into a chunk count capped at 8. Jobs per axis are clamped to 2..4, and the
 * chunks per job are clamped to 1..(jobs+7)/jobs. Example: size 1000, minimum 100 and 3 jobs give
 * 10, clamped to 3. Multiplying by 3 jobs gives 9, which is then capped at 8.
 */
fun computeChunkCount(
    sizeBytes: Int,
    minChunkBytes: Int,
    jobsPerAxis: Int,
): Int {
    // Zero or negative sizes fall back to the full count of 8.
    if (sizeBytes <= 0) return 8

    val safeJobs = jobsPerAxis.coerceIn(2, 4)
    // A minimum chunk size of zero or less makes byMinSize 0, so the function returns 0 chunks.
    val byMinSize =
        if (minChunkBytes <= 0) 0 else (sizeBytes / minChunkBytes).coerceIn(1, (safeJobs + 7) / safeJobs)

    return minOf(8, safeJobs * byMinSize)
}

/**
 * Ceiling division over the same 2..4 clamp used by computeChunkCount. Example: 8 chunks with 3
 * per row give (8+2)/3 = 3 rows.
 */
fun chunkRowCount(chunkCount: Int, jobsPerAxis: Int): Int {
    val perRow = jobsPerAxis.coerceIn(2, 4)
    return (chunkCount.coerceIn(0, 8) + perRow - 1) / perRow
}

/**
 * Counts the positions strictly between the range's ends. Example: 0..1 with increment 0.25 gives
 * 4 intervals, so 3 steps. A range shorter than the increment gives 0 rather than a negative
 * value.
 */
internal fun getSliderSteps(
    increment: Float,
    valueRange: ClosedFloatingPointRange<Float>,
): Int {
    require(increment > 0) { "slider increment must be positive: $increment" }
    val steps = ((valueRange.endInclusive - valueRange.start) / increment).roundToInt() - 1
    return if (steps < 0) 0 else steps
}

/**
 * Runs block in the caller's thread with receiver as its receiver and coroutine as its
 * continuation, then completes coroutine with the result. It returns the unboxed value, returns
 * COROUTINE_SUSPENDED when the block or the coroutine's children are still pending, or rethrows an
 * exceptional result.
 */
@Suppress("UNCHECKED_CAST")
fun runUndispatched(
    coroutine: ScopeCoroutine<*>,
    receiver: ScopeCoroutine<*>,
    block: Function2<*, *, *>,
): Any? {
    val result =
        try {
            (block as Function2<ScopeCoroutine<*>, ScopeCoroutine<*>, Any?>).invoke(receiver, coroutine)
        } catch (exception: Throwable) {
            // Catching here turns a synchronous throw into an exceptional completion of coroutine,
            // instead of letting it escape before the coroutine is finished.
            CompletedExceptionally(exception, false)
        }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // The result is recorded, but children are still running, so the caller has to treat the
    // coroutine as suspended.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * Masking the low half stops a negative low value from sign-extending over the high bits. Example:
 * high 1 and low -1 give 0x1_FFFFFFFF.
 */
fun packInts(high: Int, low: Int): Long =
    (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)

/**
 * For a value strictly between 0 and limit, this returns limit once the value reaches 72% of it.
 * Otherwise it returns the smallest stop at or above the value, or limit if no such stop exists.
 * Example: with limit 100 and stops 25, 50, 75, a value of 30 gives 50, 60 gives 75, and 80 gives
 * 100.
 */
fun snapToStop(stops: IntArray, value: Int, limit: Int): Int {
    if (value > 0 && limit > 0 && value < limit) {
        if (value >= limit * 0.72f) {
            return limit
        }
        if (stops.isEmpty()) {
            return value
        }
        var snapped = limit
        for (stop in stops) {
            if (value <= stop && stop < snapped) {
                snapped = stop
            }
        }
        return snapped
    }
    // Outside the open range, negatives clamp to 0. Zero, values at or above limit, and any value
    // when limit is not positive are returned unchanged.
    return if (value < 0) 0 else value
}

/**
 * The null parent makes this a root job that no outer job can cancel.
 */
fun newJob(): kotlinx.coroutines.CompletableJob = kotlinx.coroutines.Job(null)

/**
 * Returns foreground, flattened onto the opaque background, when it reaches a contrast ratio of at
 * least 4.5 against both a light and a strong tint. Otherwise it returns whichever of two fixed
 * colours has the better worst-case contrast against those tints, with ties going to -1.
 */
fun ensureReadableOnTint(foreground: Int, tint: Int, background: Int): Int {
    // The tints are mixColors blends at amounts 36 and 61 out of 255. The foreground has to stay
    // readable on both.
    val lightTint = mixColors(tint, background, 36)
    val strongTint = mixColors(tint, background, 61)
    val opaqueBackground = background or 0xff000000.toInt()
    var color = foreground
    val alpha = (color ushr 24) and 0xff
    if (alpha != 255) {
        // Flatten a translucent color onto the background before measuring contrast.
        val rgb = 0xff000000.toInt() or
            (ColorCompositor.channel(color, opaqueBackground, alpha, 16) shl 16) or
            (ColorCompositor.channel(color, opaqueBackground, alpha, 8) shl 8)
        color = ColorCompositor.channel(color, opaqueBackground, alpha, 0) or rgb
    }
    if (min(ContrastUtils.contrastRatio(color, lightTint), ContrastUtils.contrastRatio(color, strongTint)) >= 4.5) {
        return color
    }
    // Each fixed colour is judged by its lower contrast across the two tints, and the better of
    // those two minimums is chosen.
    return if (
        min(ContrastUtils.contrastRatio(-1, lightTint), ContrastUtils.contrastRatio(-1, strongTint)) >=
        min(ContrastUtils.contrastRatio(-15000801, lightTint), ContrastUtils.contrastRatio(-15000801, strongTint))
    ) -1 else -15000801
}

/**
 * Computes the intrinsic size of a weighted row or column. When the query runs along the layout
 * axis, the result is a sum. Across that axis, the result is the largest child size after the
 * available space is shared out as measurement would share it. Children with negative weight are
 * left out of both sums.
 */
fun computeIntrinsicSize(
    children: List<IntrinsicMeasurable>,
    intrinsicSize: (IntrinsicMeasurable, Int) -> Int,
    crossAxisSize: (IntrinsicMeasurable, Int) -> Int,
    available: Int,
    spacing: Int,
    layoutOrientation: LayoutOrientation,
    intrinsicOrientation: LayoutOrientation,
): Int {
    // Along the layout axis: fixed children add their full size. Weighted children are scaled so
    // the one needing the most space per unit of weight fits.
    if (layoutOrientation == intrinsicOrientation) {
        if (children.isEmpty()) return 0
        var totalWeight = 0f
        var maxWeightUnitSize = 0
        var fixedSpace = 0
        for (i in 0 until children.size) {
            val child = children[i]
            val weight = child.castParentData().weightOrZero
            val size = intrinsicSize(child, available)
            if (weight == 0f) {
                fixedSpace += size
            } else if (weight > 0f) {
                totalWeight += weight
                // Example: B has weight 1 and size 40, C has weight 2 and size 60, and A is fixed
                // at 30. The unit is max(40, 30) = 40, so the total is 40 × 3 + 30 plus two
                // spacings.
                maxWeightUnitSize = max(maxWeightUnitSize, (size / weight).roundToInt())
            }
        }
        return (maxWeightUnitSize * totalWeight).roundToInt() + fixedSpace + (children.size - 1) * spacing
    }
    if (children.isEmpty()) return 0
    // Spacing is reserved first but never more than available, so available - fixedSpace stays
    // non-negative through the loop below.
    var fixedSpace = min((children.size - 1) * spacing, available)
    var crossMax = 0
    var totalWeight = 0f
    for (i in 0 until children.size) {
        val child = children[i]
        val weight = child.castParentData().weightOrZero
        if (weight == 0f) {
            // The size from crossAxisSize is this child's extent along the layout axis, capped to
            // what is left. Its size on the queried axis is then read at that extent.
            val mainAxisSize = min(crossAxisSize(child, Int.MAX_VALUE), available - fixedSpace)
            fixedSpace += mainAxisSize
            crossMax = max(crossMax, intrinsicSize(child, mainAxisSize))
        } else if (weight > 0f) {
            totalWeight += weight
        }
    }
    // Leftover space is divided per unit of weight. Int.MAX_VALUE marks an unbounded layout, so
    // weighted children are queried unbounded and no multiplication can overflow.
    val weightUnitSpace =
        if (totalWeight == 0f) {
            0
        } else if (available == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            (max(available - fixedSpace, 0) / totalWeight).roundToInt()
        }
    for (i in 0 until children.size) {
        val child = children[i]
        val weight = child.castParentData().weightOrZero
        if (weight > 0f) {
            crossMax = max(
                crossMax,
                intrinsicSize(
                    child,
                    if (weightUnitSpace != Int.MAX_VALUE) (weightUnitSpace * weight).roundToInt() else Int.MAX_VALUE,
                ),
            )
        }
    }
    return crossMax
}

/**
 * Hands block the platform MotionEvent behind event, shifted into local coordinates by offset and
 * optionally turned into a cancel. It then undoes both changes so the shared event object keeps
 * its original position and action. It throws when the PointerEvent carries no MotionEvent.
 */
fun dispatchMotionEvent(
    event: PointerEvent,
    offset: Offset,
    block: (MotionEvent) -> Unit,
    cancel: Boolean,
) {
    val motionEvent = event.internalPointerEvent?.motionEvent
    requireNotNull(motionEvent) { "The PointerEvent receiver cannot have a null MotionEvent." }
    val action = motionEvent.action
    if (cancel) {
        motionEvent.action = MotionEvent.ACTION_CANCEL
    }
    // Subtracting offset moves the coordinates into the receiver's space. The matching add after
    // block restores them.
    motionEvent.offsetLocation(-offset.x, -offset.y)
    block(motionEvent)
    motionEvent.offsetLocation(offset.x, offset.y)
    motionEvent.action = action
}

/**
 * Only a lowercase first character is title-cased using locale. Empty strings and strings starting
 * with any other character come back unchanged.
 */
fun String.capitalizeFirst(locale: Locale): String =
    replaceFirstChar { ch ->
        if (ch.isLowerCase()) {
            ch.titlecase(locale)
        } else {
            ch.toString()
        }
    }

/**
 * Up to n characters ending at the selection's start, clamped at index 0. Example: text "hello"
 * with the cursor at 3 and n 10 gives "hel".
 */
internal fun getTextBeforeCursor(delegate: TextFieldValue, n: Int): AnnotatedString =
    delegate.annotatedString.subSequence(
        startIndex = max(0, delegate.selection.min - n),
        endIndex = delegate.selection.min,
    )

/**
 * Up to n characters starting at the selection's end, clamped to the text length.
 */
internal fun getTextAfterCursor(delegate: TextFieldValue, n: Int): AnnotatedString =
    delegate.annotatedString.subSequence(
        startIndex = delegate.selection.max,
        endIndex = min(delegate.selection.max + n, delegate.text.length),
    )

/**
 * Using min and max keeps this correct for a reversed selection whose start is after its end.
 */
internal fun getSelectedText(delegate: TextFieldValue): AnnotatedString =
    delegate.annotatedString.subSequence(
        startIndex = delegate.selection.min,
        endIndex = delegate.selection.max,
    )

/**
 * Passes exception to every platform exception handler, then to the current thread's
 * uncaught-exception handler. A handler that throws is reported to the thread handler, and the
 * loop then continues with the remaining handlers.
 */
internal fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
    for (handler in platformExceptionHandlers) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            // If the handler rethrew the same exception, it is reported as is. Otherwise the
            // handler's failure is wrapped, with the original exception attached as suppressed.
            val ex =
                if (exception === t) exception
                else
                    RuntimeException("Exception while trying to handle coroutine exception", t).also {
                        it.addSuppressed(exception)
                    }
            Thread.currentThread().let {
                it.uncaughtExceptionHandler.uncaughtException(it, ex)
            }
        }
    }
    // Attaching the context as a suppressed diagnostic records where the exception came from
    // before the final report.
    try {
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (e: Throwable) {
        // The diagnostic is optional; the exception is still reported below.
    }
    Thread.currentThread().let {
        it.uncaughtExceptionHandler.uncaughtException(it, exception)
    }
}

/**
 * For each word whose lowercase form uses only the trie's alphabet, this updates the trie's score.
 * Words the trie already contains only take an explicit score from scores. New words get the
 * larger of defaultScore and their explicit score. Lookups use lowercase keys, so entries in
 * scores have to be lowercase to match.
 */
fun mergeLexiconScores(
    trie: CtcLexiconTrie,
    words: Iterable<String>,
    defaultScore: Double,
    scores: Map<String, Double>,
) {
    for (word in words) {
        val alphabet = trie.alphabet
        if (word.isEmpty()) continue
        // Empty words and words with any character outside the alphabet are skipped, so setScore
        // only sees keys it can index.
        if (!word.lowercase(Locale.ROOT).all { it in alphabet }) continue
        val key = word.lowercase(Locale.ROOT)
        val known =
            run {
                val store = trie.store
                // When a backing store exists, membership means the key resolves to a terminal
                // entry.
                if (store != null) {
                    val index = store.find(key, trie)
                    return@run index >= 0 && store.isTerminal(index)
                }
                val nodes = trie.nodes
                // Otherwise the trie is walked through its child and sibling arrays. At each
                // character, the walk moves to the first child and then along the siblings until
                // the label matches. An unknown character, or no matching child, ends the walk at
                // -1.
                if (nodes != null) {
                    var node = 0
                    var position = 0
                    while (position < key.length) {
                        val label = trie.indexOf(key[position])
                        if (label >= 0) {
                            node = nodes.firstChild[node]
                            while (node != -1 && nodes.labels[node] != label) {
                                node = nodes.nextSibling[node]
                            }
                            if (node >= 0) {
                                position++
                                continue
                            }
                        }
                        node = -1
                        break
                    }
                    return@run node >= 0 && nodes.wordIds[node] >= 0
                }
                // The trie has neither a store nor node arrays at this point, so this throws
                // IllegalStateException.
                val fallback = trie.store ?: throw IllegalStateException("CtcLexiconTrie has no backing store")
                val index = fallback.find(key, trie)
                index >= 0 && fallback.isTerminal(index)
            }
        if (known) {
            // Words already in the lexicon only take an explicit score.
            scores[key]?.let { trie.setScore(key, it) }
            continue
        }
        val existing = scores[key]
        // Example: with defaultScore 2.0, an explicit 1.5 is raised to 2.0, while 3.0 is kept.
        trie.setScore(key, max(defaultScore, existing ?: defaultScore))
    }
}

/**
 * Returns the intercepted continuation for compiler-generated continuations, and the receiver
 * itself for any other continuation.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>

/**
 * For JobSupport, the node is registered directly through invokeOnCompletionInternal, and
 * onCancelling is not forwarded on that path. Other jobs go through the public API with a lambda
 * that calls the node.
 */
fun Job.invokeOnCompletion(
    onCancelling: Boolean = false,
    invokeImmediately: Boolean = true,
    handler: JobNode,
): DisposableHandle =
    if (this is JobSupport) {
        invokeOnCompletionInternal(invokeImmediately, handler)
    } else {
        invokeOnCompletion(onCancelling, invokeImmediately) { cause -> handler.invoke(cause) }
    }

/**
 * A context with no Job is treated as active.
 */
fun isJobActive(context: CoroutineContext): Boolean =
    context[Job]?.isActive ?: true

fun intStateOf(value: Int): P.h0_2 = P.h0_2(value)

/**
 * Streams a JSON object of word-to-number pairs into a map. Non-numeric values, negative, NaN and
 * infinite numbers, and keys that are not all lowercase a to z are skipped. A repeated key keeps
 * its last accepted value. The stream is not closed here, so closing it is left to the caller.
 */
fun parseWordFrequencies(stream: InputStream): HashMap<String, Double> {
    val reader = InputStreamReader(stream, Charsets.UTF_8)
    val frequencies = HashMap<String, Double>()
    val json = JsonReader(reader)
    // Any top-level value other than an object yields an empty map without being read.
    if (json.peek() == JsonToken.BEGIN_OBJECT) {
        json.beginObject()
        while (json.hasNext()) {
            val word = json.nextName()
            // Values that are not numbers are consumed with skipValue, so the reader stays
            // positioned at the next name.
            val value: Double? =
                if (json.peek() == JsonToken.NUMBER) {
                    json.nextDouble()
                } else {
                    json.skipValue()
                    null
                }
            if (value != null && value >= 0.0) {
                // Only finite scores for plain lowercase a-z words are kept.
                if (!value.isInfinite() && !value.isNaN() && word.isNotEmpty() && word.all { it in 'a'..'z' }) {
                    frequencies[word] = value
                }
            }
        }
        json.endObject()
    }
    return frequencies
}

/**
 * Returns null when the language's manifest has no expected model hash, or when the model file
 * matches it. Otherwise it returns a readable message explaining why the model under
 * baseDir/langpacks/<dirName>/model.onnx was rejected.
 */
fun verifyPackModel(code: String, baseDir: File): String? {
    // A pack without a model hash has nothing to verify.
    val expectedSha256 = LanguagePacks.manifestOf(code)?.modelSha256 ?: return null
    val modelFile =
        if (LanguagePacks.manifestOf(code)?.modelSha256 == null) {
            null
        } else {
            File(baseDir, "langpacks/" + PackPaths.dirName(code) + "/model.onnx")
        }
    if (modelFile == null) return null
    val packDir = PackPaths.dirName(code)
    if (!modelFile.isFile) {
        return "pack model " + modelFile.path + " is absent (import the '" + packDir +
            "' language pack with its model.onnx)"
    }
    if (!modelFile.canRead()) {
        return "pack model " + modelFile.path + " is not readable"
    }
    val length = modelFile.length()
    // The size is checked before reading, because the whole file is loaded into memory for
    // hashing. Empty files are rejected here too.
    if (length > 0L && length <= 8388608L) {
        val actualSha256: String
        try {
            val bytes = modelFile.readBytes()
            // The digest is written as lowercase two-digit hex and compared with the manifest
            // value without regard to case.
            actualSha256 = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            return "pack model " + modelFile.path + " could not be read: " + e.javaClass.simpleName
        }
        if (actualSha256.equals(expectedSha256, ignoreCase = true)) {
            return null
        }
        return "pack model " + modelFile.path + " failed sha256 verification (expected " + expectedSha256 +
            ", found " + actualSha256 + ")"
    }
    return "pack model " + modelFile.path + " is " + length + " bytes, outside 1..8388608"
}

/**
 * Returns a copy of style in which every unspecified attribute is replaced by a concrete default.
 * Platform styles and lineHeightStyle are passed through unchanged.
 */
fun resolveDefaults(style: TextStyle, direction: LayoutDirection): TextStyle {
    val spanStyle = style.spanStyle
    val resolvedSpanStyle =
        SpanStyle(
            spanStyle.textForegroundStyle.takeOrElse { TextForegroundStyle.from(Color.Black) },
            if (spanStyle.fontSize.isUnspecified) 14.sp else spanStyle.fontSize,
            spanStyle.fontWeight ?: FontWeight.Normal,
            spanStyle.fontStyle ?: FontStyle.Normal,
            spanStyle.fontSynthesis ?: FontSynthesis.All,
            spanStyle.fontFamily ?: FontFamily.Default,
            spanStyle.fontFeatureSettings ?: "",
            if (spanStyle.letterSpacing.isUnspecified) 0.sp else spanStyle.letterSpacing,
            spanStyle.baselineShift ?: BaselineShift.None,
            spanStyle.textGeometricTransform ?: TextGeometricTransform.None,
            spanStyle.localeList ?: LocaleList.current,
            if (spanStyle.background == Color.Unspecified) Color.Transparent else spanStyle.background,
            spanStyle.textDecoration ?: TextDecoration.None,
            spanStyle.shadow ?: Shadow.None,
            spanStyle.platformStyle,
            spanStyle.drawStyle ?: Fill,
        )
    val paragraphStyle = style.paragraphStyle
    val textAlign =
        if (paragraphStyle.textAlign == TextAlign.Unspecified) TextAlign.Start else paragraphStyle.textAlign
    // Content-based direction gets a fallback taken from the layout direction. An unspecified
    // direction becomes that layout direction outright.
    val textDirection =
        when (paragraphStyle.textDirection) {
            TextDirection.Content ->
                when (direction) {
                    LayoutDirection.Ltr -> TextDirection.ContentOrLtr
                    LayoutDirection.Rtl -> TextDirection.ContentOrRtl
                }
            TextDirection.Unspecified ->
                when (direction) {
                    LayoutDirection.Ltr -> TextDirection.Ltr
                    LayoutDirection.Rtl -> TextDirection.Rtl
                }
            else -> paragraphStyle.textDirection
        }
    // Both branches give the same value, so line height is passed through unchanged, including
    // when it is unspecified.
    val lineHeight =
        if (paragraphStyle.lineHeight.isUnspecified) TextUnit.Unspecified else paragraphStyle.lineHeight
    val resolvedParagraphStyle =
        ParagraphStyle(
            textAlign,
            textDirection,
            lineHeight,
            paragraphStyle.textIndent ?: TextIndent.None,
            paragraphStyle.platformStyle,
            paragraphStyle.lineHeightStyle,
            if (paragraphStyle.lineBreak == LineBreak.Unspecified) LineBreak.Simple else paragraphStyle.lineBreak,
            if (paragraphStyle.hyphens == Hyphens.Unspecified) Hyphens.None else paragraphStyle.hyphens,
            paragraphStyle.textMotion ?: TextMotion.Static,
        )
    return TextStyle(resolvedSpanStyle, resolvedParagraphStyle, style.platformStyle)
}

/**
 * Clips drawing to shape through a graphics layer. clipToLayerBounds does the same with the
 * layer's default shape.
 */
fun Modifier.clipToShape(shape: Shape): Modifier =
    graphicsLayer(shape = shape, clip = true)

fun Modifier.clipToLayerBounds(): Modifier =
    graphicsLayer(clip = true)

/**
 * A null closeable is ignored. Without a cause, a failure in close propagates. With a cause, a
 * close failure is attached to the cause as suppressed instead of being thrown.
 */
fun closeWithCause(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}

/**
 * Values whose low 32 bits are non-zero sort before those whose low half is zero. Within a group,
 * the order comes from comparing the high halves as floats. Example: high halves 2.0f and 1.0f
 * with zero low halves give 1. A NaN difference gives 0.
 */
fun comparePacked(first: Long, second: Long): Int {
    val firstFlag = if ((first and 0xffffffffL).toInt() != 0) 1 else 0
    val secondFlag = if ((second and 0xffffffffL).toInt() != 0) 1 else 0
    if (firstFlag != secondFlag) {
        return if (firstFlag != 0) -1 else 1
    }
    return sign(Float.fromBits((first shr 32).toInt()) - Float.fromBits((second shr 32).toInt())).toInt()
}

/**
 * Suspend lambdas compiled as BaseContinuationImpl create their continuation directly. Any other
 * Function2 is wrapped, and the wrapper depends on whether the completion's context is empty.
 */
fun createUnintercepted(
    receiver: Continuation<*>,
    completion: Continuation<*>,
    block: Function2<*, *, *>,
): Continuation<*> {
    if (block is BaseContinuationImpl) {
        return block.create(receiver, completion)
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        P3.b_2(completion, receiver, block)
    } else {
        P3.c_2(completion, context, block, receiver)
    }
}

/**
 * Both detectors are started undispatched, so each reaches its first suspension before this
 * function waits. coroutineScope returns only after both finish, and a failure in one cancels the
 * other.
 */
internal suspend fun PointerInputScope.detectDownAndDragGestures(observer: TextDragObserver) {
    coroutineScope {
        launch(start = CoroutineStart.UNDISPATCHED) { detectPreDragGesturesWithObserver(observer) }
        launch(start = CoroutineStart.UNDISPATCHED) { detectDragGesturesWithObserver(observer) }
    }
}

/**
 * Builds a name such as "German (Deutsch)" for code "de" in an English locale, giving the
 * localized name and then the native name when they differ. Codes the JDK cannot name come back
 * uppercased.
 */
fun languageDisplayName(code: String, locale: Locale): String {
    // Underscores become hyphens so tags like "pt_BR" parse as language tags.
    val target = Locale.forLanguageTag(code.replace('_', '-'))
    val language = target.language
    if (language.isEmpty()) {
        return code.uppercase(Locale.ROOT)
    }
    val displayName = target.getDisplayName(locale)
    // A display name that is empty, or that only repeats the code or the bare language, says
    // nothing new, so the uppercased code is used instead.
    if (displayName.isEmpty() || displayName.equals(code, ignoreCase = true) ||
        displayName.equals(language, ignoreCase = true)
    ) {
        return code.uppercase(Locale.ROOT)
    }
    val localizedName = displayName.capitalizeFirst(locale)
    val nativeName = target.getDisplayName(target).capitalizeFirst(target)
    return if (nativeName.isNotEmpty() && !nativeName.equals(localizedName, ignoreCase = true)) {
        "$localizedName ($nativeName)"
    } else {
        localizedName
    }
}

/**
 * Nudges an opaque copy of color. When ColorBlend.isLight reports it light, it is mixed toward one
 * fixed colour with fraction 0.07. Otherwise it is mixed toward another fixed colour with a
 * fraction that shrinks as headroom grows. The nudged colour is kept only if it meets the 4.5
 * ratio or does not lower contrast against the background.
 */
fun adjustForContrast(color: Int, background: Int): Int {
    val opaque = color or 0xff000000.toInt()
    val adjusted: Int
    if (ColorBlend.isLight(opaque)) {
        adjusted = ColorBlend.mixToward(opaque, 0.07f, -4930315)
    } else {
        // Headroom is 255 minus the smallest RGB channel. Example: a smallest channel of 15 gives
        // 240, so the fraction is min(0.6, 12/240) = 0.05. A headroom of 0 returns the colour
        // unadjusted.
        val headroom = 255 - min((opaque ushr 16) and 0xff, min((opaque ushr 8) and 0xff, opaque and 0xff))
        if (headroom <= 0) {
            return opaque
        }
        adjusted = ColorBlend.mixToward(opaque, min(0.6f, 12f / headroom), -197121)
    }
    val opaqueBackground = background or 0xff000000.toInt()
    val ratio = ContrastUtils.contrastRatio(opaqueBackground, adjusted)
    return if (ratio >= 4.5 || ratio >= ContrastUtils.contrastRatio(opaqueBackground, opaque)) adjusted else opaque
}

/**
 * Stores points interleaved as x, y pairs, with count being the number of pairs already present.
 * Returns the new count, or the old count when the point is dropped as too close or when either
 * array is full.
 */
fun appendPoint(
    points: FloatArray,
    count: Int,
    x: Float,
    y: Float,
    times: LongArray?,
    time: Long,
): Int {
    val xIndex = count * 2
    val yIndex = xIndex + 1
    if (yIndex < points.size && (times == null || count < times.size)) {
        if (count > 0) {
            // Example: previous point (10, 10) and new point (10.3, 10.3) give 0.09 + 0.09 = 0.18,
            // which is below 0.25, so the point is dropped.
            val dx = x - points[xIndex - 2]
            val dy = y - points[xIndex - 1]
            // Skip points closer than half a unit to the previous one.
            if (dy * dy + dx * dx < 0.25f) {
                return count
            }
        }
        points[xIndex] = x
        points[yIndex] = y
        if (times != null) {
            times[count] = time
        }
        return count + 1
    }
    return count
}

/**
 * Throws the job's cancellation exception when the context's Job is no longer active, which
 * includes a job that has completed. A context without a Job passes.
 */
fun CoroutineContext.ensureJobActive() {
    this[Job]?.let {
        if (!it.isActive) throw it.getCancellationException()
    }
}

fun sameValue(first: Int, second: Int): Boolean = first == second

/**
 * Blends the opaque forms of color and base per channel with fraction amount/255, so amount 36 is
 * about 0.14. The result is always fully opaque.
 */
fun mixColors(color: Int, base: Int, amount: Int): Int {
    val opaqueBase = base or 0xff000000.toInt()
    val opaqueColor = color or 0xff000000.toInt()
    val fraction = amount / 255f
    val rgb = 0xff000000.toInt() or
        (ColorBlend.channel(opaqueBase, opaqueColor, fraction, 16) shl 16) or
        (ColorBlend.channel(opaqueBase, opaqueColor, fraction, 8) shl 8)
    return ColorBlend.channel(opaqueBase, opaqueColor, fraction, 0) or rgb
}

/**
 * Splits packed into its high and low 32-bit halves, the layout produced by packInts, before
 * passing them on.
 */
fun repackIntPair(packed: Long): Long =
    A.r_2.d((packed shr 32).toInt(), (packed and 0xffffffffL).toInt())

/**
 * Does nothing when the context has no Job.
 */
fun cancelJob(context: CoroutineContext, cause: CancellationException?) {
    context[Job]?.cancel(cause)
}

fun toFloatRange(range: d4.i_2): d4.d_2 = d4.d_2(range.e, range.f)

/**
 * Example: (2, 1) passes the first check and fails the second. (0, 3) fails the first.
 */
fun validateMinMaxLines(minLines: Int, maxLines: Int) {
    require(minLines > 0 && maxLines > 0) {
        "both minLines $minLines and maxLines $maxLines must be greater than zero"
    }
    require(minLines <= maxLines) {
        "minLines $minLines must be less than or equal to maxLines $maxLines"
    }
}

/**
 * Wraps completion, choosing the wrapper by whether its context is empty, and calls block directly
 * with it. The result is either the block's value or COROUTINE_SUSPENDED.
 */
@Suppress("UNCHECKED_CAST")
fun startUninterceptedOrReturn(
    block: Function2<*, *, *>,
    receiver: Any?,
    completion: Continuation<*>,
): Any? {
    val context = completion.context
    val wrapped: Continuation<*> =
        if (context === EmptyCoroutineContext) P3.d_2(completion) else P3.e_2(completion, context)
    return (block as Function2<Any?, Continuation<*>, Any?>).invoke(receiver, wrapped)
}

/**
 * Valid element indexes run from 0 to size - 1.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Valid positions run from 0 to size inclusive, so one past the last element is allowed.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Bounds are checked before order. Example with size 5: from 3 to 6 throws
 * IndexOutOfBoundsException, and from 3 to 2 throws IllegalArgumentException.
 */
fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

@Suppress("UNUSED_VARIABLE")
fun touchSuspendMarker() {
    val marker = COROUTINE_SUSPENDED
}

/** The default typeface in [style] (ResourceSupplier's kind 8 gives it lazily; 1 is bold). */
fun createWithDefaultStyle(style: Int): android.graphics.Typeface =
    android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, style)
