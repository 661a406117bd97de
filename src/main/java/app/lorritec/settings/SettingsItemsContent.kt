/*
 * Composes a column of search result rows, one CategoryRow per entry of items, in list order. An
 * empty list gives an empty column. Each row gets a semantics modifier and a click modifier whose
 * handler is SettingsActionLambda case 0. settingsState, holder and activity are shared by every
 * row, so tapping a row runs the search navigation for that row's setting. The column node goes
 * through the same sequence of measure policy, node creation or reuse, and key hash update before
 * the rows are emitted.
 */
package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity
import semantics.SemanticsPropertiesLambda

class SettingsItemsContent(
    @JvmField val activity: SettingsActivity,
    @JvmField val settingsState: f0.i_2,
    @JvmField val items: List<SearchableSetting>,
    @JvmField val holder: x0.C0_2?,
) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        // Recomposition is skipped when the changed flags show no relevant change and the composer
        // permits it.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.e
            val columnModifier = androidx.compose.foundation.layout.e_2.h(
                A.r_2.A(modifier, A.r_2.w(composer)),
                0.0f,
                4f,
                1,
            )
            // Column layout: measure policy, node creation and content
            composer.f(-483455358)
            val measurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.z()
            val localMap = composer.p()
            val constructor = w0.e_2.a_2.b_4
            val content = u0.v_2.a(columnModifier)
            // A null from composer.E() is fatal: the row loop is never reached and a
            // NullPointerException is thrown.
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            if (composer.o()) {
                composer.H(constructor)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
            A2.l_2.B(composer, w0.e_2.a_2.f_4, localMap)
            val setCompositeKeyHash = w0.e_2.a_2.j
            if (composer.o() || composer.g() != compositeKeyHash) {
                D1.v_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            J.p0_2.f(0, content, P.H0_2(composer), composer, 2058660585)
            composer.f(-826468464)
            // Each iteration builds its own SettingsActionLambda that holds that row's setting, so
            // a tap acts only on the row that was tapped.
            for (setting in items) {
                val rowModifier = C0.o_2.b(modifier, false, SemanticsPropertiesLambda(6))
                CategoryRow(
                    setting,
                    androidx.compose.foundation.g_2.b(
                        rowModifier,
                        false,
                        null,
                        null,
                        SettingsActionLambda(settingsState, holder, activity, setting, 0),
                        7,
                    ),
                    composer,
                    8,
                )
            }
            H.i0_2.h(composer)
        }
    }
}
