/*
 * Emits a row when invoked with a composer and a changed-bit mask. It builds a modifier from base
 * with the values 28, 10 and 4, and a row measure policy using verticalAlignment. It then adds an
 * icon tinted with colors.a at size 14, a spacer of 6, and the caption text tinted with colors.q.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.LorriTecType

/**
 * Row with an icon and the caption text; the caption may take two lines when [emphasized].
 */
class CaptionContent(val colors: N.U0_2, val emphasized: Boolean) : (P.i_2, Int) -> Unit {

    override fun invoke(composer: P.i_2, changed: Int) {
        // When the masked changed bits equal 2 and y() returns true, it calls e() and returns
        // without emitting anything.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
            return
        }
        val base = androidx.compose.ui.e_2.a_2.e
        val rowModifier = androidx.compose.foundation.layout.e_2.g(
            androidx.compose.foundation.layout.f_2.h(base, 28f, 0.0f, 2),
            10f,
            4f
        )
        val verticalAlignment = b0.b_2.a_2.k
        composer.f(693286680)
        val measurePolicy = B.x0_2.a(B.b_2.a, verticalAlignment, composer)
        composer.f(-1323940314)
        val keyHash = composer.z()
        val localMap = composer.p()
        val factory = w0.e_2.a_2.b_4
        val content = u0.v_2.a(rowModifier)
        // A null from E() runs A1.d_2.p() and then throws NullPointerException before factory or
        // the measure policy are used.
        if (composer.E() == null) {
            A1.d_2.p()
            throw NullPointerException()
        }
        composer.x()
        if (composer.o()) {
            composer.H(factory)
        } else {
            composer.q()
        }
        A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
        A2.l_2.B(composer, w0.e_2.a_2.f_4, localMap)
        val setKeyHash = w0.e_2.a_2.j
        // keyHash is set again only when o() is true or g() differs from it.
        if (composer.o() || composer.g() != keyHash) {
            D1.v_2.e(keyHash, composer, keyHash, setKeyHash)
        }
        content.invoke(P.H0_2(composer), composer, 0)
        composer.f(2058660585)
        N.G1_2.b(
            P2.e_2.d(),
            null,
            androidx.compose.foundation.layout.f_2.l(base, 14f),
            colors.a,
            composer,
            432,
            0
        )
        p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(base, 6f))
        val caption = B0.d_2.B(composer, 2131822496)
        val type = LorriTecType
        // emphasized swaps in the style copied through E0.B_2.a and allows two caption lines
        // instead of one.
        val style = if (emphasized) {
            E0.B_2.a(type.caption, 0L, 0L, null, null, 0L, 0L, null, null, P0.e_2.c, 14680063)
        } else {
            type.caption
        }
        val maxLines = if (emphasized) 2 else 1
        N.I5.b(
            caption, null, colors.q, 0L, null,
            null, 0L, null, null, 0L, 2,
            false, maxLines, 0, style, composer, 0, 48, 55290
        )
        N.v1_2.g(composer)
    }
}
