/*
 * Lays out the gestures sheet as an outer column tagged "lorritec:essentials:gestures_sheet" that
 * holds a padded inner column and, below it, a divider and an all-gestures row. The inner column
 * spaces its children 12 apart and holds the section title plus five GestureSections panes, one
 * for each gesture family. Each pane receives the same visible value: flickSheet while the sheet
 * state reads Expanded, otherwise null. Both columns emit their layout node with the same
 * sequence: a null check, then node creation or reuse, then setting the measure policy, locals and
 * key hash. Their open groups are closed in reverse order before the code that follows.
 */
package settings

import a11y.SemanticsBlocks
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import icons.SettingsIcons
import app.lorritec.settings.SettingsRows

/**
 * The Gestures sheet column: a section title, one pane per gesture family
 * ([GestureSection.NUMBER_FLICKS], [GestureSection.SYMBOL_FLICKS],
 * [GestureSection.WAVE], [GestureSection.TRACKPAD],
 * [GestureSection.LIVE_PREVIEW]), a divider and the all-gestures row.
 *
 * Every pane gets [flickSheet] while the sheet is expanded, null otherwise.
 */
class GesturesSheet(
    val flickSheet: GestureSection,
    val sheetState: N.K3_2,
    val colorScheme: N.U0_2,
    val activity: SettingsActivity,
    val symbolLayout: String,
    val locale: String,
    val helpUrl: String,
    val actionRunner: ResetCallback
) : (B.q_2, P.i_2, Int) -> Unit {

    override fun invoke(scope: B.q_2, composer: P.i_2, changed: Int) {
        // Skips when the masked bits are exactly 16 and y() agrees. Changed 16 gives 16 and 0x51 =
        // 16, so it is skipped; changed 17 gives 17, so the sheet is drawn.
        if ((changed and 0x51) == 16 && composer.y()) {
            composer.e()
        } else {
            // Computed once per pass, so all five panes see the same value. When the sheet is not
            // expanded they all get null instead of flickSheet.
            val visible = if (sheetState.b.f.value as N.L3_2 == N.L3_2.Expanded) flickSheet else null
            val companion = androidx.compose.ui.e_2.a_2.e
            val sheetModifier = x0.D0_2.a(
                androidx.compose.ui.c_2.a(
                    A.r_2.A(androidx.compose.foundation.layout.f_2.d(companion, 1.0f), A.r_2.w(composer)),
                    x0.n0_2.a_4,
                    B.N0_2(3)
                ),
                "lorritec:essentials:gestures_sheet"
            )
            composer.f(-483455358)
            val verticalArrangement = B.b_2.c
            val startAlignment = b0.b_2.a_2.m
            val outerPolicy = B.p_2.a(verticalArrangement, startAlignment, composer)
            composer.f(-1323940314)
            val outerKeyHash = composer.z()
            val outerLocals = composer.p()
            val nodeConstructor = w0.e_2.a_2.b_4
            val outerContent = u0.v_2.a(sheetModifier)
            // If E() returns null, A1.d_2.p() runs and a NullPointerException is thrown, so no
            // node is emitted.
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            // When o() is true a new node is built with nodeConstructor; otherwise q() reuses the
            // existing one.
            if (composer.o()) {
                composer.H(nodeConstructor)
            } else {
                composer.q()
            }
            val setMeasurePolicy = w0.e_2.a_2.g_4
            A2.l_2.B(composer, setMeasurePolicy, outerPolicy)
            val setLocals = w0.e_2.a_2.f_4
            A2.l_2.B(composer, setLocals, outerLocals)
            val setKeyHash = w0.e_2.a_2.j
            // The key hash is written only when o() is true or when the value read back from g()
            // differs from outerKeyHash.
            if (composer.o() || composer.g() != outerKeyHash) {
                D1.v_2.e(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }
            J.p0_2.f(0, outerContent, P.H0_2(composer), composer, 2058660585)
            // The inner column is narrowed by gutterSettings, while the divider and row added
            // later to the outer column are not.
            val paddedModifier = androidx.compose.foundation.layout.e_2.h(
                androidx.compose.foundation.layout.f_2.d(companion, 1.0f),
                LorriTecDimens.gutterSettings,
                0.0f,
                2
            )
            val spacing = B.b_2.g(12f)
            composer.f(-483455358)
            val innerPolicy = B.p_2.a(spacing, startAlignment, composer)
            composer.f(-1323940314)
            val innerKeyHash = composer.z()
            val innerLocals = composer.p()
            val innerContent = u0.v_2.a(paddedModifier)
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            if (composer.o()) {
                composer.H(nodeConstructor)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, setMeasurePolicy, innerPolicy)
            A2.l_2.B(composer, setLocals, innerLocals)
            if (composer.o() || composer.g() != innerKeyHash) {
                D1.v_2.e(innerKeyHash, composer, innerKeyHash, setKeyHash)
            }
            J.p0_2.f(0, innerContent, P.H0_2(composer), composer, 2058660585)
            // The title text is loaded from a string resource, colored with colorScheme.q, styled
            // with titleSection, and given SemanticsBlocks(3) semantics.
            val title = B0.d_2.B(composer, 2131821953)
            val titleStyle = LorriTecType.titleSection
            N.I5.b(
                title,
                C0.o_2.b(companion, false, SemanticsBlocks(3)),
                colorScheme.q,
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
                titleStyle,
                composer,
                0,
                0,
                65528
            )
            // Every pane gets its own section constant and a content lambda with a distinct fixed
            // key. The lambdas capture only the values that pane needs, such as symbolLayout and
            // locale for number flicks and helpUrl for symbol flicks.
            GestureSections.pane(
                GestureSection.NUMBER_FLICKS,
                visible,
                X.c_2.b(composer, 1621337092, NumberFlicksPane(activity, symbolLayout, locale)),
                composer,
                390
            )
            GestureSections.pane(
                GestureSection.SYMBOL_FLICKS,
                visible,
                X.c_2.b(composer, 1745149691, SymbolFlicksPane(activity, helpUrl)),
                composer,
                390
            )
            GestureSections.pane(
                GestureSection.WAVE,
                visible,
                X.c_2.b(composer, 1847626684, WavePane(activity)),
                composer,
                390
            )
            GestureSections.pane(
                GestureSection.TRACKPAD,
                visible,
                X.c_2.b(composer, 1950103677, SettingsPane(1, activity)),
                composer,
                390
            )
            GestureSections.pane(
                GestureSection.LIVE_PREVIEW,
                visible,
                X.c_2.b(composer, 2052580670, LivePreviewPane(activity, locale)),
                composer,
                390
            )
            // These calls close the inner column's groups, so the spacer, divider and row that
            // follow belong to the outer column.
            composer.C()
            composer.D()
            composer.C()
            composer.C()
            // The same 8-unit gap is placed before the divider and after the all-gestures row.
            val gap = 8f
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(companion, gap))
            N.e1_2.a(null, 1f, colorScheme.B, composer, 48, 1)
            // Clicking the row runs SettingsAction kind 0, which calls actionRunner and then
            // resets the gesture-tuning section on activity.
            SettingsRows.row(
                SettingsIcons.gestures.value as l0.d_2,
                B0.d_2.B(composer, 2131821921),
                B0.d_2.B(composer, 2131821922),
                "essentials_all_gestures",
                SettingsAction(actionRunner, 0, activity),
                null,
                composer,
                3072,
                32
            )
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(companion, gap))
            // These calls close the outer column's groups, the last ones opened in this method.
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
    }
}
