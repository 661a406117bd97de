package app.lorritec.keyboard

/** Switches the named item (a dictionary) on or off. */
fun interface ToggleCallback {
    fun invoke(name: String, enabled: Boolean)
}
