/*
 * Composes a footer column made of a version text and a button. The button is aligned on its own
 * and runs SettingsActivityAction(activity, 1). The column node is built by hand in a fixed order:
 * measure policy, create or reuse the node, write policy and locals, set the composite key hash,
 * then emit the children. The children are the text, formatted by B0.d_2.A from the trimmed
 * activity.versionLabel(), and the button, whose content is
 * SettingsComposableSingletons.footerButtonContent.
 */
package app.lorritec.settings

import N.I5
import N.U0_2
import N.V0_2
import N.v1_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

class SettingsFooterContent(
    @JvmField val activity: SettingsActivity,
) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        // When the changed flags show no relevant change and the composer allows skipping, the
        // earlier output is kept and nothing below runs.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.e
            val m = androidx.compose.foundation.layout.f_2.d(
                modifier,
                1.0f,
            )
            val m2 =
                androidx.compose.foundation.layout.f_2.h(
                    m,
                    LorriTecDimens.rowMinHeight,
                    0.0f,
                    2,
                )
            val cardPadding = LorriTecDimens.cardPadding
            // spacing is used by both the column modifier and the version text's modifier, so
            // changing it shifts both.
            val spacing = 8f
            val columnModifier = androidx.compose.foundation.layout.e_2.i(m2, cardPadding, 14f, spacing, 4)
            // Column layout: measure policy, node creation and content
            composer.f(-483455358)
            val measurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.z()
            val localMap = composer.p()
            val constructor = w0.e_2.a_2.b_4
            val content = u0.v_2.a(columnModifier)
            // A null from composer.E() is fatal: A1.d_2.p() runs and a NullPointerException is
            // thrown before any node is emitted.
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            // composer.o() decides whether a new node is created with constructor or the existing
            // one is reused through q().
            if (composer.o()) {
                composer.H(constructor)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
            A2.l_2.B(composer, w0.e_2.a_2.f_4, localMap)
            val setCompositeKeyHash = w0.e_2.a_2.j
            // The composite key hash is written only on first insertion or when the stored value
            // differs from the current one.
            if (composer.o() || composer.g() != compositeKeyHash) {
                D1.v_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            J.p0_2.f(0, content, P.H0_2(composer), composer, 2058660585)
            // The label is trimmed before being passed as the only format argument, so extra
            // whitespace never reaches the text.
            val text = B0.d_2.A(
                2131823032,
                arrayOf<Any>(activity.versionLabel().trim().toString()),
                composer,
            )
            val body = LorriTecType.body
            // The text color is the s field of the U0_2 value read from the composer under
            // V0_2.a_4.
            val color = (composer.n(V0_2.a_4) as U0_2).s
            I5.b(
                text,
                androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, spacing, 0.0f, 11),
                color,
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                body,
                composer,
                48,
                0,
                65528,
            )
            val onClick = SettingsActivityAction(activity, 1)
            val alignment = b0.b_2.a_2.o
            // The button is sized from LorriTecDimens.touchTarget and aligned on its own,
            // independent of the column's alignment.
            N.k0_2.d(
                onClick,
                androidx.compose.foundation.layout.f_2.h(
                    HorizontalAlignElement(alignment),
                    LorriTecDimens.touchTarget,
                    0.0f,
                    2,
                ),
                false,
                null,
                null,
                null,
                null,
                SettingsComposableSingletons.footerButtonContent,
                composer,
                805306368,
                508,
            )
            v1_2.g(composer)
        }
    }
}
