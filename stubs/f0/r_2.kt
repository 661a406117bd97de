// Stand-in for Jetpack Compose's FocusRequester (androidx.compose.ui.focus.FocusRequester) under its shortened
// compiled-form name f0.r_2: the real-name requester with this name.
package f0

import androidx.compose.ui.focus.FocusRequester

class r_2 : FocusRequester() {
    fun a() = requestFocus()
}
