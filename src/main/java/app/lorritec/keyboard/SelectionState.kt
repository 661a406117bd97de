package app.lorritec.keyboard

/** A field's saved text and selection with the word-drag extras that go with it (pending text, previous snapshot, done). */
class SelectionState(@JvmField val value: K0.C_2, @JvmField val extras: WordUtils.WordDragProgress) {
    /** [extras], as the field's change lambda reads it. */
    val progress: WordUtils.WordDragProgress get() = extras
}
