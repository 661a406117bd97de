/*
 * One placed pill: its word, anchor letter, rank, bounds and anchor point.
 */
package app.wave.ui

data class WavePill(@JvmField val word: String, val anchorLetter: Char, @JvmField val rank: Int, val bounds: TrackBounds, val anchorX: Float, val anchorY: Float)
