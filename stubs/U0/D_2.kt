// Stand-in for Jetpack Compose ui's PopupLayout (androidx.compose.ui.window) under its shortened compiled-form name
// U0.D_2: i(popup) is its parent's layout coordinates and getPopupContentSize_bOM6tXw() its content's size, each
// null until known (the plain Compose stand-in measures nothing, so the popup keeps what a caller sets).
package U0

open class D_2 {
    @JvmField var parentLayoutCoordinates: Any? = null
    @JvmField var popupContentSize: Any? = null

    fun getPopupContentSize_bOM6tXw(): Any? = popupContentSize

    companion object {
        @JvmStatic
        fun i(popup: D_2): Any? = popup.parentLayoutCoordinates
    }
}
