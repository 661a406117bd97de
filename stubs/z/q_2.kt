// Stand-in for Jetpack Compose's PointerEventPass (androidx.compose.ui.input.pointer.PointerEventPass) as the
// compiled form reads its first constant under the shortened name z.q_2: a is Initial.
package z

object q_2 {
    @JvmField
    val a = androidx.compose.ui.input.pointer.PointerEventPass.Initial
}
