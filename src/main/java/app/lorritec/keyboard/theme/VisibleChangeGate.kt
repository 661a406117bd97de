package app.lorritec.keyboard.theme

import kotlin.math.abs

/**
 * Visible-change gate for animated trail geometry. Returns true exactly when the
 * first `shownCount` floats differ by at least one pixel somewhere from the
 * previously shown values, so a host can skip redundant presents while still
 * painting every frame where something visibly moved. A changed `shownCount`
 * always presents.
 *
 * Keeps a copy of the shown values rather than a reference to the caller's
 * buffer, so in-place mutation of that buffer is still detected.
 */
internal class VisibleChangeGate {
    // Snapshot of the last shown values; grown to fit before each copy.
    private var shown = FloatArray(0)
    private var shownCount = -1

    /** True iff the first [shownCount] elements of [points] differ visibly from the stored state; stores them if so. */
    fun changed(
        points: FloatArray,
        shownCount: Int,
    ): Boolean {
        // A different count always presents, even when the overlapping values are equal.
        var changed = shownCount != this.shownCount
        if (!changed) {
            for (i in 0 until shownCount) {
                // Compared with the last presented values, not the previous call, so slow
                // sub-pixel drift presents once it totals a pixel.
                if (abs(points[i] - shown[i]) >= 1.0f) {
                    changed = true
                    break
                }
            }
        }
        if (!changed) return false
        // The snapshot only grows; a smaller count reuses the larger buffer.
        if (shown.size < shownCount) shown = FloatArray(shownCount)
        // points must hold at least shownCount floats, or arraycopy throws.
        System.arraycopy(points, 0, shown, 0, shownCount)
        this.shownCount = shownCount
        return true
    }

    /** Clears compare state. The next compare always presents. */
    fun reset() {
        // -1 never equals a non-negative count, so the next call presents; the snapshot buffer is
        // kept.
        shownCount = -1
    }

    companion object {
        const val ALPHA_STEP = 2.0f
        const val POSITION_STEP_PX = 0.5f
    }
}
