package app.wave.ui

/**
 * Data class equality compares all six fields, including bounds and both anchor coordinates.
 */
data class WavePill(val word: String, val anchorLetter: Char, val rank: Int, val bounds: TrackBounds, val anchorX: Float, val anchorY: Float)
