// Stand-in for Jetpack Compose's FocusState (androidx.compose.ui.focus.FocusState) under its shortened compiled-form
// name f0.w_2, as an onFocusChanged callback gets it: a() is isFocused.
package f0

abstract class w_2 : androidx.compose.ui.focus.FocusState {
    /** isFocused */
    fun a(): Boolean = isFocused
}
