/*
 * Composes the settings screen body for a given windowPadding. Unless the call can be skipped, it
 * emits a full-size box, builds the settings list inside it with padding taken from the window
 * insets, and then adds the host for pagerState. The list content is a SettingsListBuilder that
 * holds all of the shared state except pagerState, which only the host receives.
 */
package app.lorritec.keyboard

import P.i_2
import android.content.SharedPreferences
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens

/** Full-size box holding the padded settings list, with the host bound to [pagerState] aligned over it. */
class SettingsPanelContent(
    val pagerState: N.r4_2,
    val settingsPageCategories: Map<Int, List<String>>,
    val searchQuery: P.c0_2<String>,
    val listState: N.U0_2,
    val expandedCategories: Z.t_2<String, Boolean>,
    val env: diff.ExtraKeysResetDiff,
    val schemaVersion: P.c0_2<Boolean>,
    val resolveString: String,
    val stringLookup: PreferenceLookup,
    val reloadPrefs: SharedPreferences,
) : (B.p0_2, i_2, Int) -> Unit {
    override fun invoke(windowPadding: B.p0_2, composer: i_2, changed: Int) {
        // Bits 0xe of changed hold windowPadding's state; when they are 0, dirty gets 4 if
        // composer.F reports windowPadding as changed and 2 otherwise.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.F(windowPadding)) 4 else 2) else changed
        // Skipping needs dirty and 0x5b to equal 18: with changed 16 and no change found, dirty is
        // 18 and composer.e() runs if composer.y() holds; a change gives 20, masked to 16, so the
        // body runs.
        if ((dirty and 0x5b) == 18 && composer.y()) {
            composer.e()
        } else {
            val modifierCompanion = androidx.compose.ui.e_2.a_2.e
            val fill = androidx.compose.foundation.layout.f_2.c
            composer.f(733328855)
            val measurePolicy = B.g_2.c(b0.b_2.a_2.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.z()
            val localMap = composer.p()
            val constructor = w0.e_2.a_2.b_4
            val skippableContent = u0.v_2.a(fill)
            // A null from composer.E() ends in a NullPointerException after A1.d_2.p() is called,
            // so nothing below it runs.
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
            J.p0_2.f(0, skippableContent, P.H0_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val layoutDirection = composer.n(x0.W_2.k_3) as Q0.m_2
            val startInset = androidx.compose.foundation.layout.e_2.d(windowPadding, layoutDirection)
            val dimens = LorriTecDimens
            // Start, end and bottom add the gutter to their window insets, while the top uses only
            // its inset plus 8.dp; with all insets zero, the top padding is 8.dp and the other
            // three sides equal gutterSettings.
            val startPadding = dimens.gutterSettings + startInset
            val topInset = windowPadding.b()
            // The same 8.dp value also feeds verticalArrangement.
            val spacing = 8.dp
            val endInset = androidx.compose.foundation.layout.e_2.c(windowPadding, layoutDirection)
            val endPadding = dimens.gutterSettings + endInset
            val bottomInset = windowPadding.a()
            val bottomPadding = dimens.gutterSettings + bottomInset
            val contentPadding = B.q0_2(startPadding, topInset + spacing, endPadding, bottomPadding)
            val verticalArrangement = B.b_2.g(spacing)
            C.b_2.a(
                24582, 234, verticalArrangement, contentPadding, null, composer,
                SettingsListBuilder(
                    settingsPageCategories, searchQuery, listState, expandedCategories,
                    env, schemaVersion, resolveString, stringLookup, reloadPrefs,
                ),
                fill, null, null, false,
            )
            // The host modifier takes windowPadding directly rather than contentPadding, so the
            // gutter does not offset the host.
            val hostModifier = androidx.compose.foundation.layout.e_2.e(
                boxScope.c(modifierCompanion, b0.b_2.a_2.h),
                windowPadding,
            )
            N.q4_2.b(pagerState, hostModifier, null, composer, 6)
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
    }
}
