// Stand-in for Jetpack Compose's SpanStyle (androidx.compose.ui.text.SpanStyle) under its renamed compiled-form name
// app.style.SpanStyle, for Kotlin callers: the stand-in's SpanStyle itself.
package app.style

typealias SpanStyle = androidx.compose.ui.text.SpanStyle
