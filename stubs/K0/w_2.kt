// Stand-in for Jetpack Compose's PlatformImeOptions (androidx.compose.ui.text.input.PlatformImeOptions) under its
// shortened compiled-form name K0.w_2, for Kotlin callers: the private IME options a text field hands the keyboard.
package K0

typealias w_2 = androidx.compose.ui.text.input.PlatformImeOptions
