package app.textfield

/**
 * The observer of a text field's drag gesture: the gesture coroutines report the pointer going down, coming up and
 * the gesture stopping to it.
 */
interface AnnouncementRequest {
    fun onDown()

    fun onUp()

    fun onStop()
}
