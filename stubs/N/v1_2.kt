// Stand-in for an R8-outlined helper (N.v1_2) of the compiled form: g(composer) ends a layout node, as H.i0_2.h.
package N

object v1_2 {
    @JvmStatic
    fun g(composer: androidx.compose.runtime.Composer) = H.i0_2.h(composer)
}
