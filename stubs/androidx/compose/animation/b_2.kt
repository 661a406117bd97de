// Stand-in for Jetpack Compose animation's AnimationModifierKt under its shortened compiled-form name
// androidx.compose.animation.b_2: a is InvalidSize, IntSize(Int.MIN_VALUE, Int.MIN_VALUE) packed.
package androidx.compose.animation

object b_2 {
    @JvmField
    val a: Long = (Int.MIN_VALUE.toLong() shl 32) or (Int.MIN_VALUE.toLong() and 0xffffffffL)
}
