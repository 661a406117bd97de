/*
 * A composable lambda that calls TextComposable.render again with every captured argument. The int
 * the composer passes is ignored. The parameter bits come from changedFlags with bit 0 set, passed
 * through B0.d_2.D.
 */
package app.textfield

import N.K5

class TextLayoutInvoker(
    val textLayoutInput: E0.b_2,
    val modifier: androidx.compose.ui.e_2,
    val textDelegate: E0.B_2,
    val state: K5,
    val maxLines: Int,
    val softWrap: Boolean,
    val overflow: Int,
    val inputFlags: Int,
    val onChange: K3.z_2,
    val changedFlags: Int,
) : Function2<P.i_2?, Int, Unit> {
    override fun invoke(composer: P.i_2?, unused: Int) {
        val paramBits = B0.d_2.D(changedFlags or 1)
        TextComposable.render(
            textLayoutInput,
            modifier,
            textDelegate,
            state,
            maxLines,
            softWrap,
            overflow,
            inputFlags,
            onChange,
            composer,
            paramBits,
        )
    }
}
