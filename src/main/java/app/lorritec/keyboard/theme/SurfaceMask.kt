package app.lorritec.keyboard.theme

import kotlin.math.floor

/**
 * A grid of "is theme surface here" cells, sampled from the keyboard background.
 *
 * The grid is seeded from the image's brightness: bright cells are surface, dark cells are not.
 *
 * Points outside the grid count as solid, so callers never range-check.
 */
class SurfaceMask(
        val cell: Int,
        val cols: Int,
        val rows: Int,
        private val solid: BooleanArray,
    ) {
        /** The share of cells marked solid. */
        val solidShare: Float
            get() {
                val solidCells = solid.count { it }
                // An empty grid reports 0 instead of dividing 0 by 0.
                return solidCells.toFloat() / (if (solid.size < 1) 1 else solid.size)
            }

        /** Is the cell under ([x], [y]) theme surface? Points outside the grid are. */
        fun isSolid(
            x: Float,
            y: Float,
        ): Boolean {
            val col = floor(x / cell).toInt()
            val row = floor(y / cell).toInt()
            return if (col !in 0..<cols || row !in 0..<rows) true else solid[row * cols + col]
        }

        companion object {
            /** Seed a mask from image [pixels]: a cell whose centre pixel is brighter than [threshold] is surface. */
            fun ofBrightness(
                pixels: IntArray,
                width: Int,
                height: Int,
                cell: Int,
                threshold: Int,
            ): SurfaceMask {
                // Ceiling division gives a partial last column or row its own cell: width 100 and
                // cell 32 give 4 columns.
                val cols = (width + cell - 1) / cell
                val rows = (height + cell - 1) / cell
                val solid =
                    BooleanArray(cols * rows) { i ->
                        val px = (i % cols) * cell + cell / 2
                        val py = (i / cols) * cell + cell / 2
                        // A partial cell's centre can fall past the image. With width 100 and cell
                        // 32, column 3's centre of 112 is clamped to 99.
                        val argb = pixels[py.coerceAtMost(height - 1) * width + px.coerceAtMost(width - 1)]
                        // Alpha is ignored, so only the colour channels count.
                        val r = (argb shr 16) and 0xFF
                        val g = (argb shr 8) and 0xFF
                        val b = argb and 0xFF
                        // Approximate luma (Rec. 601 weights) against the threshold.
                        ((r * 3 + g * 6 + b) / 10) > threshold
                    }
                return SurfaceMask(cell, cols, rows, solid)
            }
        }
    }
