/*
 * Builds a backup and import panel each time it is invoked with a column scope, a composer and
 * change flags. The panel has a header, a text field bound to queryState that shows its error look
 * while helperText holds a value, and a row with an open-document button and an export button. A
 * checkbox row follows only when subtitle is non-null, and a bottom row holds an optional
 * navigation button plus back and save buttons. All state lives in the constructor's holders, so
 * each pass just reads their current values. Callbacks for the field, checkbox and save button are
 * kept in composer slots and rebuilt only when their state holder changes or the slot is empty.
 */
package app.lorritec.keyboard

import P.i_2
import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.theme.ThemeProvider
import c.j_2

/**
 * Holds every input the panel needs. queryState, helperText, toggleState, draft and expandedState
 * are holders read through value, while the launchers and handlers are only passed on to buttons.
 * exportLauncher takes a String and openDocumentLauncher an optional array of String, and each
 * yields an optional Uri.
 */
class BackupPanelContent(
    val queryState: P.c0_2<String>,
    val subtitle: String?,
    val helperText: P.c0_2<String?>,
    val openDocumentLauncher: j_2<Array<String>?, Uri?>,
    val context: Context,
    val appName: String,
    val contentMap: Map<BackupCategory, Na.a_2>,
    val themeProvider: ThemeProvider,
    val exportLauncher: j_2<String, Uri?>,
    val toggleState: P.c0_2<Boolean>,
    val draft: P.c0_2<String?>,
    val expandedState: P.c0_2<Boolean>,
    val showNavigation: Boolean,
    val navIcon: NavigationClickHandler,
    val onBack: Function0<Unit>,
    val saveAction: SaveHandler,
) : Function3<B.q_2, i_2, Int, Unit> {
    /**
     * Called once per pass with the column scope, the composer and the changed-flags bits. It
     * returns Unit on both the skip and the build path.
     */
    override fun invoke(
        columnScope: B.q_2,
        composer: i_2,
        changedFlags: Int,
    ): Unit {
        // Skip when nothing changed and the composer allows skipping
        if ((changedFlags and 81) == 16 && composer.y()) {
            // 81 is 1 + 16 + 64, so only those three bits matter: flags of 16 or 18 give 16 and
            // may skip, while 17 gives 17 and always builds.
            composer.e()
        } else {
            // modifier is the base for every child modifier below, while fillMaxSize feeds only
            // the outer column's content at the u0.v_2.a call.
            val modifier = androidx.compose.ui.e_2.a_2.e
            val fillMaxSize = androidx.compose.foundation.layout.f_2.c
            composer.f(-483455358)
            val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val columnHash = composer.z()
            val columnLocals = composer.p()
            val nodeFactory = w0.e_2.a_2.b_4
            val columnContent = u0.v_2.a(fillMaxSize)
            // A null from E() runs A1.d_2.p() and then ends the whole pass with a
            // NullPointerException; the same guard opens each of the five layout blocks.
            if (composer.E() == null) {
                A1.d_2.p()
                throw NullPointerException()
            }
            composer.x()
            // nodeFactory is shared by the column and all four rows, so this branch repeats in
            // each block with the same factory.
            if (composer.o()) {
                composer.H(nodeFactory)
            } else {
                composer.q()
            }
            val setMeasurePolicy = w0.e_2.a_2.g_4
            A2.l_2.B(composer, setMeasurePolicy, columnPolicy)
            val setLocals = w0.e_2.a_2.f_4
            A2.l_2.B(composer, setLocals, columnLocals)
            val setHash = w0.e_2.a_2.j
            // columnHash goes to D1.v_2.e only when o() is true or g() returns something other
            // than columnHash, so an unchanged hash skips the call.
            if (composer.o() || composer.g() != columnHash) {
                D1.v_2.e(columnHash, composer, columnHash, setHash)
            }
            J.p0_2.f(0, columnContent, P.H0_2<Any?>(composer), composer, 2058660585)

            // Header
            val headerText = B0.d_2.B(composer, R.string.for_import_header)
            val typographyLocal = N.P5.a_4
            val headerStyle = (composer.n(typographyLocal) as N.O5).f
            val fontWeight = J0.m_2.j
            // This 16f is reused for the field's side padding, the button row, the checkbox row
            // and the bottom row, so changing it shifts every block's inset together.
            val padding = 16f
            N.I5.b(headerText, androidx.compose.foundation.layout.e_2.f(modifier, padding), 0L, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, headerStyle, composer, 196656, 0, 65500)

            // Text input with optional helper/error text
            val query = queryState.value
            val fieldModifier = androidx.compose.foundation.layout.e_2.h(androidx.compose.foundation.layout.f_2.d(B.q_2.a(modifier), 1.0f), padding, 0.0f, 2)
            // isError and supportingText both follow helperText: a message such as "Name is empty"
            // marks the field as an error and shows that message under it, while null clears both.
            val isError = helperText.value != null
            val helperValue = helperText.value
            val supportingText = if (helperValue != null) X.c_2.b(composer, 690118149, S2.SupportingText(4, helperValue)) else null
            composer.f(-1735183775)
            // The value from g() is reused unless F(queryState) is true or the slot holds the
            // empty marker; only then is a new StateValueSetter built and given to w, so a new
            // queryState instance gets a callback bound to it.
            val queryChanged = composer.F(queryState)
            var rememberedQueryChange = composer.g()
            val emptySlot = i_2.a_2.a
            if (queryChanged || rememberedQueryChange == emptySlot) {
                rememberedQueryChange = StateValueSetter(queryState, 1)
                composer.w(rememberedQueryChange)
            }
            @Suppress("UNCHECKED_CAST")
            val onQueryChange = rememberedQueryChange as Function1<String, Unit>
            composer.C()
            N.a3_2.b(query, onQueryChange, fieldModifier, false, false, null, BackupPanelLambdas.queryLabel, null, null, null, supportingText, isError, null, null, null, false, 0, 0, null, null, null, composer, 1572864, 0, 0, 8376248)

            // Open / export buttons
            val fillWidth = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
            // spacing 8f serves three places: the button row's vertical padding, the gap between
            // its two buttons and the spacer between back and save.
            val spacing = 8f
            val buttonRowModifier = androidx.compose.foundation.layout.e_2.g(fillWidth, padding, spacing)
            val buttonArrangement = B.b_2.g(spacing)
            composer.f(693286680)
            val rowAlignment = b0.b_2.a_2.j
            val buttonRowPolicy = B.x0_2.a(buttonArrangement, rowAlignment, composer)
            composer.f(-1323940314)
            val buttonRowHash = composer.z()
            val buttonRowLocals = composer.p()
            val buttonRowContent = u0.v_2.a(buttonRowModifier)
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
            A2.l_2.B(composer, setMeasurePolicy, buttonRowPolicy)
            A2.l_2.B(composer, setLocals, buttonRowLocals)
            if (composer.o() || composer.g() != buttonRowHash) {
                D1.v_2.e(buttonRowHash, composer, buttonRowHash, setHash)
            }
            J.p0_2.f(0, buttonRowContent, P.H0_2<Any?>(composer), composer, 2058660585)
            val rowScope = B.z0_2.a
            // Both buttons get the same rowScope.a(modifier, 1.0f, true) arguments, so they share
            // the row on equal terms; the open button passes openDocumentLauncher wrapped in
            // OpenAnyDocument with 6.
            N.k0_2.c(E2.OpenAnyDocument(6, openDocumentLauncher), rowScope.a(modifier, 1.0f, true), false, null, null, null, null, null, BackupPanelLambdas.openFileButtonContent, composer, 805306368, 508)
            // The export handler gets the context, app name, contentMap, subtitle, theme provider,
            // exportLauncher and the four holders other than helperText, and it is built anew on
            // every pass rather than kept in a slot.
            N.k0_2.c(ExportClickHandler(context, appName, contentMap, subtitle, themeProvider, exportLauncher, queryState, toggleState, draft, expandedState), rowScope.a(modifier, 1.0f, true), false, null, null, null, null, null, BackupPanelLambdas.exportButtonContent, composer, 805306368, 508)
            // These four calls mirror the button row's openings innermost first; the same C, D, C,
            // C pattern recurs at the end for the remaining blocks.
            composer.C()
            composer.D()
            composer.C()
            composer.C()

            // Optional checkbox row
            composer.f(-1735098774)
            // subtitle only gates this row; the checkbox label comes from R.string.clear_msg, and
            // the subtitle value itself goes only to the export handler.
            if (subtitle != null) {
                val optionRowModifier = androidx.compose.foundation.layout.e_2.h(androidx.compose.foundation.layout.f_2.d(modifier, 1.0f), padding, 0.0f, 2)
                val centerAlignment = b0.b_2.a_2.k
                composer.f(693286680)
                val optionRowPolicy = B.x0_2.a(B.b_2.a, centerAlignment, composer)
                composer.f(-1323940314)
                val optionRowHash = composer.z()
                val optionRowLocals = composer.p()
                val optionRowContent = u0.v_2.a(optionRowModifier)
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
                A2.l_2.B(composer, setMeasurePolicy, optionRowPolicy)
                A2.l_2.B(composer, setLocals, optionRowLocals)
                if (composer.o() || composer.g() != optionRowHash) {
                    D1.v_2.e(optionRowHash, composer, optionRowHash, setHash)
                }
                J.p0_2.f(0, optionRowContent, P.H0_2<Any?>(composer), composer, 2058660585)
                val checked = toggleState.value
                composer.f(1352987653)
                // The same reuse rule as the query callback applies: a SetBooleanState bound to
                // toggleState is built only when F(toggleState) is true or the slot is empty.
                val toggleChanged = composer.F(toggleState)
                var rememberedToggle = composer.g()
                if (toggleChanged || rememberedToggle == emptySlot) {
                    rememberedToggle = S2.SetBooleanState(toggleState, 1)
                    composer.w(rememberedToggle)
                }
                @Suppress("UNCHECKED_CAST")
                val onCheckedChange = rememberedToggle as Function1<Boolean, Unit>
                composer.C()
                N.A0_2.a(checked, onCheckedChange, null, false, null, null, composer, 0)
                N.I5.b(B0.d_2.B(composer, R.string.clear_msg), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.n(typographyLocal) as N.O5).l, composer, 0, 0, 65534)
                N.v1_2.g(composer)
            }
            composer.C()

            // Bottom action row
            val bottomRowModifier = androidx.compose.foundation.layout.e_2.f(androidx.compose.foundation.layout.f_2.d(modifier, 1.0f), padding)
            val spaceBetween = B.b_2.g
            composer.f(693286680)
            val bottomRowPolicy = B.x0_2.a(spaceBetween, rowAlignment, composer)
            composer.f(-1323940314)
            val bottomRowHash = composer.z()
            val bottomRowLocals = composer.p()
            val bottomRowContent = u0.v_2.a(bottomRowModifier)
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
            A2.l_2.B(composer, setMeasurePolicy, bottomRowPolicy)
            A2.l_2.B(composer, setLocals, bottomRowLocals)
            if (composer.o() || composer.g() != bottomRowHash) {
                D1.v_2.e(bottomRowHash, composer, bottomRowHash, setHash)
            }
            J.p0_2.f(0, bottomRowContent, P.H0_2<Any?>(composer), composer, 2058660585)
            // Each branch adds exactly one item before the actions row, so the bottom row always
            // has two children for spaceBetween to lay out; without navigation, p0.c_2.b takes the
            // leading place.
            if (showNavigation) {
                composer.f(-1006408683)
                val navigationColors = N.Z_2.f((composer.n(N.V0_2.a_4) as N.U0_2).w, composer)
                N.k0_2.d(navIcon, null, false, null, navigationColors, null, null, BackupPanelLambdas.navigationButtonContent, composer, 805306368, 494)
                composer.C()
            } else {
                composer.f(-1006003141)
                p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(modifier, 1f))
                composer.C()
            }
            composer.f(693286680)
            val actionsRowPolicy = B.x0_2.a(B.b_2.a, rowAlignment, composer)
            composer.f(-1323940314)
            val actionsRowHash = composer.z()
            val actionsRowLocals = composer.p()
            val actionsRowContent = u0.v_2.a(modifier)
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
            A2.l_2.B(composer, setMeasurePolicy, actionsRowPolicy)
            A2.l_2.B(composer, setLocals, actionsRowLocals)
            if (composer.o() || composer.g() != actionsRowHash) {
                D1.v_2.e(actionsRowHash, composer, actionsRowHash, setHash)
            }
            J.p0_2.f(0, actionsRowContent, P.H0_2<Any?>(composer), composer, 2058660585)
            N.k0_2.d(onBack, null, false, null, null, null, null, BackupPanelLambdas.backButtonContent, composer, 805306368, 510)
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(modifier, spacing))
            composer.f(-1245825758)
            // The plain or evaluates both F calls on every pass even when the first is true, and a
            // change to either saveAction or queryState rebuilds the callback.
            val saveChanged = composer.F(saveAction) or composer.F(queryState)
            var rememberedSave = composer.g()
            if (saveChanged || rememberedSave == emptySlot) {
                rememberedSave = H2.a_2(saveAction, 7, queryState)
                composer.w(rememberedSave)
            }
            @Suppress("UNCHECKED_CAST")
            val onSave = rememberedSave as Function0<Unit>
            // For the enable check on the save button below: with helperText null, a query of "
            // " is blank, so save stays disabled, while "a" enables it; any helper message
            // disables it whatever the query holds.
            composer.C()
            // Saving is only enabled without an error and with non-blank input
            N.k0_2.a(onSave, null, helperText.value == null && !queryState.value.isBlank(), null, null, null, null, null, null, BackupPanelLambdas.saveButtonContent, composer, 805306368, 506)
            // Three C, D, C, C groups mirror, innermost first, the openings of the actions row,
            // the bottom row and the outer column; adding or removing a block means keeping these
            // in step with its openings.
            composer.C()
            composer.D()
            composer.C()
            composer.C()
            composer.C()
            composer.D()
            composer.C()
            composer.C()
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
        return Unit
    }
}
