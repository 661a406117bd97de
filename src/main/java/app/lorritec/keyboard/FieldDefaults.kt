package app.lorritec.keyboard

/** The text fields' defaults. */
object FieldDefaults {
    /** The field's text scale. */
    @JvmField val scale = 1f
}
