/*
 * Builds the keyboard's content when invoked with a composer and change flags. It passes the same
 * suggestion and candidate state holders to the filter content in the top bar and to the word
 * list, so both read one shared set of words. Only the filter gets the haptic handler and the
 * suggestion limit. Between the top bar and the list, the loaded state's message goes to an action
 * sheet.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.FillElement
import haptics.HapticHandler
import j2.LangWord
import model.LoadState
import topbar.TopBarContent
import wordlist.WordListContent

// Full-size column holding the top bar, the state's text line and the word list.
class KeyboardContent(
    val keyboardState: LoadState,
    val layoutConfig: SettingsData,
    val hapticHandler: HapticHandler,
    val suggestionsState: P.c0_2<Set<LangWord>>,
    val candidatesState: P.c0_2<Set<LangWord>>,
    val suggestionLimit: Int
) : Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, changed: Int) {
        // With changed = 2, 2 and 0xb is 2, so if composer.y() also holds, only composer.e() runs
        // and nothing is emitted; changed = 3 gives 3 and 0xb = 3, which builds the content.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.e
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.f_2.c
            composer.f(-483455358)
            val measurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.z()
            val compositionLocals: P.m0_2 = composer.p()
            val nodeFactory = w0.e_2.a_2.b_4
            val content = u0.v_2.a(fillMaxSize)
            // Throws a NullPointerException when composer.E() is null, before any node is set up.
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            if (composer.o()) {
                composer.H(nodeFactory)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
            A2.l_2.B(composer, w0.e_2.a_2.f_4, compositionLocals)
            val setCompositeKeyHash = w0.e_2.a_2.j
            // The hash is written only when composer.o() holds or the composer's stored value
            // differs from compositeKeyHash.
            if (composer.o() || composer.g() != compositeKeyHash) {
                D1.v_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            J.p0_2.f(0, content, P.H0_2(composer), composer, 2058660585)

            // Top bar
            N.T_2.b(
                KeyboardComposables.footerLambda, null,
                X.c_2.b(composer, 886306708, TopBarContent(2, layoutConfig)),
                X.c_2.b(composer, 570715069, SetFilterContent(hapticHandler, suggestionsState, candidatesState, suggestionLimit)),
                null, null, composer, 3462, 114
            )

            val state = keyboardState
            val paddedModifier = androidx.compose.foundation.layout.e_2.g(modifier, 16, 8)
            ActionSheetKt.ActionSheet(state.message, paddedModifier, composer, 48, 0)

            // Word list
            val listModifier = B.q_2.a(modifier)
            // The word list gets the same loaded state whose message the action sheet shows.
            C.b_2.a(
                0, 254, null, null, null, composer,
                WordListContent(state, suggestionsState, candidatesState, 1),
                listModifier, null, null, false
            )
            N.v1_2.g(composer)
        }
    }
}
