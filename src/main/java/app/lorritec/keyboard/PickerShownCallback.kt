package app.lorritec.keyboard

/** What runs once the input method picker has been shown (SwitchAction kind 2). */
fun interface PickerShownCallback {
    fun invoke()
}
