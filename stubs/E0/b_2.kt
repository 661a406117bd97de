// Stand-in for Jetpack Compose's AnnotatedString (androidx.compose.ui.text.AnnotatedString) under its shortened
// compiled-form name E0.b_2: the real-name AnnotatedString extends it, so one object serves both names.
package E0

abstract class b_2
