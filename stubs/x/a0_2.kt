// Stand-in for Jetpack Compose's AnimationSpec (androidx.compose.animation.core.AnimationSpec) under its shortened
// compiled-form name x.a0_2, for Kotlin callers: the stand-in's AnimationSpec itself.
package x

typealias a0_2 = androidx.compose.animation.core.AnimationSpec<Any?>
