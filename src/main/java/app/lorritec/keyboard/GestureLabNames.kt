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

/** Whether every hole of the zone is cleared. */
fun PowerAtlasState.isEnabled(zone: KeyCode): Boolean = allCleared(zone)

/** Selects the zone's first hole not yet cleared. */
fun LayoutSelectionAction.onLayoutCommand(zone: KeyCode) {
    invoke(zone)
}

/** The top-row zone keeps no defaults of its own in the atlas, so nothing runs before its layout command. */
fun LayoutSelectionAction.onEditTopRowDefaults() {}

/** The hole's label in a result caption. */
val GestureLabHole.label: String get() = "#$number"

/** The hole's number, as the keyboard's ghost replay takes it. */
val GestureLabHole.index: Int get() = number

/** Text edits counted in the field. */
val StrokeCounts.edits: Int get() = textStrokes

/** Strokes the keyboard reported. */
val StrokeCounts.strokes: Int get() = imeCommandStrokes
