package app.lorritec.keyboard

// The Gesture Lab screen (GestureLabKt) names the course, its holes, the stroke tally, the cleared-holes atlas, the
// zones, and the result by other names than the classes that hold them; these point at them.

typealias GestureLabCourse = GestureLabHoles
typealias GestureHole = GestureLabHole
typealias StrokeTally = StrokeCounts
typealias ClearedHoles = PowerAtlasState
typealias GestureZone = KeyCode
typealias HoleResult = HoleOutcome

/** The course's text normalisation (NFC, collapsed spaces, "= ", lower case). */
fun GestureLabHoles.normalize(text: String): String = normalizeText(text)

val GestureLabHole.startText: String get() = initialText
val GestureLabHole.selectionStart: Int get() = initialSelectionStart
val GestureLabHole.selectionEnd: Int get() = initialSelectionEnd

/** Text edits counted in the field. */
val StrokeCounts.edits: Int get() = textStrokes

/** Strokes the keyboard reported. */
val StrokeCounts.strokes: Int get() = imeCommandStrokes
