package app.wave.ui

/** How the active pill leaves: committed (200 ms), given back to the normal gesture (300 ms), cancelled (80 ms). */
enum class AnimKind { COMMIT, YIELD, CANCEL }
