package dialogs

/** Something on screen that can be closed: a dialog or a popup. */
interface Dismissable {
    fun dismiss()
}
