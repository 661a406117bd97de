// Stand-in for Jetpack Compose's FocusRequesterModifierKt (androidx.compose.ui.focus.focusRequester) under its
// shortened compiled-form name androidx.compose.ui.focus.b_2.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

object b_2 {
    /** modifier.focusRequester(focusRequester) */
    @JvmStatic
    fun a(modifier: androidx.compose.ui.e_2, focusRequester: FocusRequester): androidx.compose.ui.e_2 =
        (modifier as Modifier).focusRequester(focusRequester) as androidx.compose.ui.e_2
}
