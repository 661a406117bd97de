/*
 * Receives the inner padding, a composer and an int, and lays out a scrolling column from them.
 * The calls run in a fixed order: a p0.c_2.b call with 8, the header, ThemeKeyboardPreview,
 * another p0.c_2.b call with 20, ThemeSectionSelector, and a last one with 12 or 24. The handler
 * objects passed to the preview and selector are rebuilt on every run, except one that is kept in
 * the composer and reused.
 */
package app.lorritec.keyboard

import android.content.Context
import android.view.View
import touch.IntStateActions

/**
 * Composable body that lays out the theme preview column inside the given padding.
 */
class ThemePreviewContent(
    val scrollState: y.u0_2,
    val horizontalPadding: Float,
    val isCompact: Boolean,
    val disableAnimations: Boolean,
    val settingsModel: SettingsModel,
    val defaultKeyIndex: Int,
    val previewText: String,
    val focusRequester: f0.r_2,
    val sectionState: P.c0_2<*>,
    val coroutineScope: n4.f_2,
    val anchorOffset: P.a0_2,
    val previewHeight: P.a0_2,
    val context: Context,
    val textFieldValue: P.c0_2<K0.C_2>,
    val keySelection: P.c0_2<KeySelection>,
    val selectedKeyIndex: P.a0_2,
    val isEditing: P.c0_2<Boolean>,
    val popupOffset: P.b0_2<*>,
    val inputText: P.c0_2<String>,
    val inputHandler: PreviewInputHandler,
    val view: View,
    val popupContent: P.c0_2<PreviewPopup>,
    val popupVisible: P.c0_2<Boolean>,
    val popupAnchor: P.c0_2<*>,
    val keyboardController: x0.C0_2,
    val focusedKeyIndex: P.a0_2,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val innerPadding = p1 as B.p0_2
        val composer = p2 as P.i_2
        val changed = (p3 as Number).toInt()
        // When changed has none of the 0xe bits set, 4 or 2 is added depending on
        // composer.F(innerPadding); otherwise changed is used as it is.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.F(innerPadding)) 4 else 2) else changed
        // When the masked flags equal 18 and composer.y() is true, only composer.e() runs and
        // nothing else is emitted on this call.
        if ((dirty and 0x5b) == 18 && composer.y()) {
            composer.e()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.e
            // These are applied in this order: scrollState, then innerPadding, then
            // horizontalPadding with 0 as the second value.
            val columnModifier = androidx.compose.foundation.layout.e_2.h(
                androidx.compose.foundation.layout.e_2.e(
                    A.r_2.A(androidx.compose.foundation.layout.f_2.c, scrollState),
                    innerPadding
                ),
                horizontalPadding, 0.0f, 2
            )
            composer.f(-483455358)
            val measurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.z()
            val localMap = composer.p()
            val constructor = w0.e_2.a_2.b_4
            val content = u0.v_2.a(columnModifier)
            // A null from composer.E() ends in a NullPointerException, so this body needs that
            // value to be non-null.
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
            // The hash is written only when composer.o() is true or the stored value differs from
            // compositeKeyHash, so an unchanged hash skips the write.
            if (composer.o() || composer.g() != compositeKeyHash) {
                D1.v_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            J.p0_2.f(0, content, P.H0_2(composer), composer, 2058660585)
            val columnScope = B.r_2.a
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, 8f))
            // Without animations the header appears and disappears instantly
            val enter: app.animation.H_2 = if (disableAnimations) {
                app.animation.G_2.a
            } else {
                val easing = previewEasing
                // With animations on, the enter spec combines two parts built with 200 and 160 and
                // previewEasing, and the exit spec below uses 200 and 120.
                w.v_2.b(x.l_2.c(200, 2, easing), 14).b(w.v_2.c(x.l_2.c(160, 2, easing), 2))
            }
            val exit: app.animation.J_2 = if (disableAnimations) {
                app.animation.I_2.a
            } else {
                val easing = previewEasing
                w.v_2.f(x.l_2.c(200, 2, easing), 14).b(w.v_2.d(x.l_2.c(120, 2, easing), 2))
            }
            // Visibility is !isCompact, so compact layouts drop the header.
            androidx.compose.animation.a_2.b(
                columnScope, !isCompact, null, enter, exit, null,
                X.c_2.b(
                    composer, -690918792,
                    HeaderSectionContent(settingsModel, sectionState, scrollState, coroutineScope, anchorOffset, previewHeight, disableAnimations, context)
                ),
                composer, 1572870, 18
            )
            val fieldValue = textFieldValue.value
            // The selected index is read only while keySelection holds a value; with keySelection
            // null and defaultKeyIndex 3, keyIndex is 3 whatever selectedKeyIndex holds.
            val keyIndex = if (keySelection.value != null) selectedKeyIndex.h() else defaultKeyIndex
            val selection = keySelection.value
            val keyHandler = PreviewKeyHandler(
                textFieldValue, keySelection, isEditing, popupOffset, inputText, settingsModel,
                inputHandler, view, popupContent, popupVisible, popupAnchor, selectedKeyIndex
            )
            val editAction = PreviewEditAction(settingsModel, sectionState, scrollState, coroutineScope, anchorOffset, previewHeight, disableAnimations, context)
            composer.f(51285640)
            // The composer slot holds the IntStateActions from an earlier run. A new one is made
            // and stored only when the slot still holds the empty marker, so the preview gets the
            // same instance across runs.
            var remembered = composer.g()
            if (remembered === P.i_2.a_2.a) {
                remembered = IntStateActions(5, previewHeight)
                composer.w(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val rememberedAction = remembered as () -> Any?
            composer.C()
            val focusAction = PreviewFocusAction(keyboardController, focusedKeyIndex, focusRequester, context, view, settingsModel)
            val resetAction = PreviewResetAction(settingsModel, sectionState, scrollState, coroutineScope, anchorOffset, previewHeight, disableAnimations, context)
            ThemeKeyboardPreview(
                settingsModel, fieldValue, keyIndex, selection, previewText, focusRequester, disableAnimations,
                keyHandler, editAction, rememberedAction, focusAction, resetAction, composer, 805502976
            )
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, 20f))
            // sectionState must hold a SettingsSection, or this cast throws.
            val section = sectionState.value as SettingsSection
            val sectionAction = SectionSelectAction(scrollState, coroutineScope, anchorOffset, previewHeight, disableAnimations, context)
            ThemeSectionSelector(section, settingsModel.preferences, sectionAction, composer, 0)
            // The value passed is 12 when compact and 24 otherwise.
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, if (isCompact) 12f else 24f))
            // These closing calls pair with the group and node calls opened above, so adding or
            // removing one on either side changes that pairing.
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
        return Unit
    }
}
