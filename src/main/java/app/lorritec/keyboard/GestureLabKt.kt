@file:JvmName("GestureLabKt")

package app.lorritec.keyboard

import P.i_2
import P.getValue
import P.setValue
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.View
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.LocalLorriTecColors
import java.text.Normalizer
import java.util.Locale
import z2.e

@JvmField
val InkColor = h0.u_2.c(4282002960L)
@JvmField
val MistColor = h0.u_2.c(4293310540L)
@JvmField
val AmberColor = h0.u_2.c(4294960537L)
@JvmField
val CreamColor = h0.u_2.c(4294964172L)
@JvmField
val CoralColor = h0.u_2.c(4290085125L)
@JvmField
val SlateColor = h0.u_2.c(4284235008L)
/**
 * The rounded shape used for every ZoneChip's clip, background and border.
 */
@JvmField
val RoundedCorner10 = G.f_2.a(10)
/**
 * Easing shared by the enter and exit transitions of the result banner in GestureLabContent. It is
 * not used when reduced motion is on.
 */
@JvmField
val EmphasizedEasing = x.u_2(0.23F, 1.0F, 0.32F)

/**
 * Draws a canvas for count. The fill is derived from the theme's deck color and colorScheme.G with
 * the factor 0.28, and the outline from colorScheme.B with 0.3. The modifier first passes through
 * C0.o_2.a with A2.k_2(8).
 */
fun HoleCanvas(count: Int, modifier: androidx.compose.ui.e_2, composer: i_2, changed: Int) {
    val impl = composer.u(322884833)
    // Only the modifier slot (bits 4 to 6) is probed, and only when the caller left it zero: a
    // changed modifier adds 32, an unchanged one 16. Count's slot stays as passed in changed.
    val dirty = if ((changed and 0x70) == 0) (if (impl.F(modifier)) 32 else 16) or changed else changed
    // Mask 0x5b keeps bits 0, 1, 3, 4 and 6. 18 is 2 + 16, the lower value of both slots, so the
    // body is skipped only when neither slot is marked changed and impl.y() is true.
    if ((dirty and 0x5b) == 18 && impl.y()) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val fill = h0.u_2.f(impl.n(LocalLorriTecColors).deck.value.toLong(), colorScheme.G, 0.28F)
        val outline = h0.s_2.b(0.3F, colorScheme.B)
        val canvasModifier = C0.o_2.a(modifier, A2.k_2(8))
        impl.f(104241344)
        // The drawing object is rebuilt when fill, outline or count differs, or when impl.g()
        // yields the marker i_2.a_2.a. Otherwise the stored object is reused, so drawing does not
        // allocate a new one on every pass.
        val invalid = impl.j(fill) or impl.j(outline) or impl.i(count)
        var drawing = impl.g()
        if (invalid || drawing === i_2.a_2.a) {
            drawing = HoleCanvasDrawing(fill, outline, count)
            impl.w(drawing)
        }
        val onDraw = drawing as HoleCanvasDrawing
        impl.S(false)
        y.q_2.a(canvasModifier, onDraw, impl, 0)
    }
    val endScope = impl.U()
    if (endScope != null) {
        // Captures the original changed value, not the computed dirty mask, together with modifier
        // and count.
        endScope.d = HoleCanvasRecompose(modifier, count, changed, 0)
    }
}

/**
 * Lays out one hole as a bordered card. It holds a header row with the hole badge and stroke
 * count, the title and description chosen by hole number, and the target text box. Below come a
 * result banner that animates in once result is non-null, the input field carrying imeOptions, a
 * hint, and a row of actions whose buttons depend on result. All state comes from the caller; this
 * function only reads it and forwards the callbacks.
 */
fun GestureLabContent(
    hole: GestureHole,
    textFieldValue: K0.C_2,
    strokes: Int,
    result: HoleResult?,
    imeOptions: String,
    focusRequester: f0.r_2,
    reducedMotion: Boolean,
    onTextFieldValueChange: OnInputChange,
    onNext: OnNextHole,
    onRetry: Function0<Unit?>,
    onWatchPro: OnWatchPro,
    onSkip: OnSkipHole,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(-640088237)
    // Each parameter fills a three-bit slot with its higher value when impl.F, impl.i, impl.c or
    // impl.l reports true, else its lower value: hole 4/2, textFieldValue 32/16, strokes 256/128,
    // result 2048/1024, imeOptions 16384/8192, reducedMotion 1048576/524288,
    // onTextFieldValueChange 8388608/4194304, onNext 67108864/33554432. focusRequester and onRetry
    // are not probed.
    val dirty = changed or (if (impl.F(hole)) 4 else 2) or (if (impl.F(textFieldValue)) 32 else 16) or
        (if (impl.i(strokes)) 256 else 128) or (if (impl.F(result)) 2048 else 1024) or
        (if (impl.F(imeOptions)) 16384 else 8192) or (if (impl.c(reducedMotion)) 1048576 else 524288) or
        (if (impl.l(onTextFieldValueChange)) 8388608 else 4194304) or
        (if (impl.l(onNext)) 67108864 else 33554432)
    // The two callbacks past the tenth parameter need a second mask: onWatchPro adds 4 or 2, and
    // onSkip adds 32 or 16.
    val dirty1 = (if (impl.l(onWatchPro)) 4 else 2) or (if (impl.l(onSkip)) 32 else 16)
    // 306783378 is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288 + 4194304 + 33554432 + 268435456,
    // the lower value of ten slots. 18 is 2 + 16 for the second mask. The body is skipped only
    // when every checked slot is unchanged and impl.y() is true.
    if ((dirty and 0x5b6db6db) == 306783378 && (dirty1 and 0x5b) == 18 && impl.y()) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val colors = impl.n(LocalLorriTecColors)
        val companion = androidx.compose.ui.e_2.a_2.e
        val fullWidth = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        val shapes = LorriTecShapes
        val cardBackground = androidx.compose.foundation.c_2.b(B.s0_2.m(fullWidth, shapes.card), colorScheme.F,
            colorspace.J_2.a)
        // The card border is 1 wide in colorScheme.B; the same width and color are reused for the
        // target text box below.
        val borderWidth = 1f
        val card = shapes.card
        val outline = colorScheme.B
        val cardModifier = x0.D0_2.a(A.g_2.g(cardBackground, borderWidth, outline, card),
            "lorritec:gesture_lab:hole_card")
        val dimens = LorriTecDimens
        val paddedCard = androidx.compose.foundation.layout.e_2.f(cardModifier, dimens.cardPadding)
        // The card column, the header row and the actions row each open with impl.x(). Each is
        // closed by a D1.p_2.f call further down, the header before the actions row opens, and the
        // actions row before the column, so opens and closes must stay paired.
        impl.f(-483455358)
        val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, impl)
        impl.f(-1323940314)
        val columnKey = impl.P_3
        val columnLocals = impl.O()
        val nodeFactory = w0.e_2.a_2.b_4
        val columnContent = u0.v_2.a(paddedCard)
        impl.x()
        // When impl.O is true, impl.H receives the node factory; otherwise impl.q() is called. The
        // same branch repeats for every layout in this file.
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        val setMeasurePolicy = w0.e_2.a_2.g_4
        A2.l_2.B(impl, setMeasurePolicy, columnPolicy)
        val setLocals = w0.e_2.a_2.f_4
        A2.l_2.B(impl, setLocals, columnLocals)
        val setKeyHash = w0.e_2.a_2.j
        if (impl.O || impl.g() != columnKey) {
            H.i0_2.g(columnKey, impl, columnKey, setKeyHash)
        }
        I.m_2.f(0, columnContent, P.H0_2(impl), impl, 2058660585)
        val columnScope = B.r_2.a
        val headerModifier = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        val spaceBetween = B.b_2.g
        // gap (8) separates minor blocks and spaces the header and action rows. sectionGap (12)
        // separates major sections, and smallGap (4) sits under the title.
        val gap = 8f
        val headerSpacing = B.b_2.g(gap)
        impl.f(1098475987)
        val headerPolicy = B.B_2.c(spaceBetween, headerSpacing, impl)
        impl.f(-1323940314)
        val headerKey = impl.P_3
        val headerLocals = impl.O()
        val headerContent = u0.v_2.a(headerModifier)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        A2.l_2.B(impl, setMeasurePolicy, headerPolicy)
        A2.l_2.B(impl, setLocals, headerLocals)
        if (impl.O || impl.g() != headerKey) {
            H.i0_2.g(headerKey, impl, headerKey, setKeyHash)
        }
        I.m_2.f(0, headerContent, P.H0_2(impl), impl, 2058660585)
        val pill = shapes.pill
        val badgeModifier = x0.D0_2.a(companion, "lorritec:gesture_lab:hole_badge")
        val badgeContent = X.c_2.b(impl, 837992651, HoleBadgeContent(hole))
        // Badge and stroke pill both use shapes.pill. The badge takes colorScheme.c and d, and the
        // stroke pill takes colorScheme.G and s.
        N.E4.a(badgeModifier, pill, colorScheme.c, colorScheme.d, 0.0F, 0.0F, null, badgeContent, impl, 12582966, 112)
        val strokesPill = shapes.pill
        val strokesModifier = x0.D0_2.a(companion, "lorritec:gesture_lab:strokes")
        val strokesContent = X.c_2.b(impl, 1020932802, StrokeCountContent(strokes, hole))
        N.E4.a(strokesModifier, strokesPill, colorScheme.G, colorScheme.s, 0.0F, 0.0F, null, strokesContent, impl,
            12582966, 112)
        D1.p_2.f(impl, false, true, false, false)
        val sectionGap = 12f
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, sectionGap))
        val number = hole.number
        // Hole numbers 1 to 8 each map to their own title string; 9, and any other number, falls
        // into else. HoleList repeats this table, so both must change together.
        val titleRes = when (number) {
            1 -> 2131822057
            2 -> 2131822060
            3 -> 2131822063
            4 -> 2131822066
            5 -> 2131822069
            6 -> 2131822072
            7 -> 2131822075
            8 -> 2131822078
            else -> 2131822081
        }
        val title = B0.d_2.B(impl, titleRes)
        val type = LorriTecType
        val titleSection = type.titleSection
        N.I5.b(title, C0.o_2.b(companion, false, E2.y_2(9)), colorScheme.q, 0L, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, titleSection, impl, 0, 0, 65528)
        val smallGap = 4f
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, smallGap))
        // Same numbering as the titles: 1 to 8 have their own description, and every other number
        // shares the else entry.
        val descriptionRes = when (number) {
            1 -> 2131822055
            2 -> 2131822058
            3 -> 2131822061
            4 -> 2131822064
            5 -> 2131822067
            6 -> 2131822070
            7 -> 2131822073
            8 -> 2131822076
            else -> 2131822079
        }
        val description = B0.d_2.B(impl, descriptionRes)
        val body = type.body
        N.I5.b(description, null, colorScheme.q, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, body, impl, 0, 0,
            65530)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, gap))
        val input = shapes.input
        val targetBorder = C3.c_2.e(borderWidth, outline)
        val targetContent = X.c_2.b(impl, 1300558756, TargetTextContent(hole, colorScheme))
        N.E4.a(null, input, colorScheme.G, colorScheme.q, 0.0F, 0.0F, targetBorder, targetContent, impl, 12582960, 49)
        // The banner shows while result is non-null. GestureLabScreen builds a fresh null result
        // for each new hole or retry, so those changes hide the banner again.
        val visible = result != null
        val easing = EmphasizedEasing
        // With reducedMotion, the fixed transitions app.animation.G_2.a and I_2.a are used.
        // Otherwise the enter and the exit are each combined from two eased parts built with
        // EmphasizedEasing.
        androidx.compose.animation.a_2.b(columnScope, visible, null,
            if (reducedMotion) app.animation.G_2.a
            else w.v_2.b(x.l_2.c(200, 2, easing), 14).b(w.v_2.c(x.l_2.c(160, 2, easing), 2)),
            if (reducedMotion) app.animation.I_2.a
            else w.v_2.f(x.l_2.c(160, 2, easing), 14).b(w.v_2.d(x.l_2.c(120, 2, easing), 2)), null,
            X.c_2.b(impl, -1897645279, HoleResultBanner(result, colors, strokes, hole)), impl, 1572870, 18)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, sectionGap))
        val inputModifier = x0.D0_2.a(androidx.compose.ui.focus.b_2.a(
            androidx.compose.foundation.layout.f_2.d(companion, 1.0F), focusRequester), "lorritec:gesture_lab:input")
        val inputStyle = E0.B_2.a(type.body, 0L, i4.C_2.m(16), null, null, 0L, i4.C_2.m(24), null, null, 0,
            16646141)
        // The private IME options tell the keyboard which practice hole is active.
        val keyboardOptions = H.p0_2(0, K0.w_2(imeOptions), 14)
        val inputShape = shapes.input
        val fieldColors = N.N2_2.d(colorScheme.q, colorScheme.q, colorScheme.G, colorScheme.G, colorScheme.a,
            colorScheme.a, colorScheme.A, 0L, 0L, 0L, 0L, colorScheme.s, colorScheme.s, impl, 1744824012)
        // The last masks forward parameter slots to the field. dirty shr 3 and 0xe moves
        // textFieldValue's bits 4 to 6 down to bits 1 to 3, and dirty shr 18 and 0x70 moves
        // onTextFieldValueChange's bits 22 to 24 down to bits 4 to 6. Reordering the parameters
        // breaks these shifts.
        N.a3_2.a(textFieldValue, onTextFieldValueChange, inputModifier, false, inputStyle, null,
            GestureLabSlots.inputPlaceholder, null, keyboardOptions, null, false, 4, 2, null, inputShape, fieldColors,
            impl, (dirty shr 3 and 0xe) or 0xc00000 or (dirty shr 18 and 0x70), 905969664, 48, 1277784)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, gap))
        // Third table, for the hint, again with 9 and any unknown number in else.
        val hintRes = when (number) {
            1 -> 2131822056
            2 -> 2131822059
            3 -> 2131822062
            4 -> 2131822065
            5 -> 2131822068
            6 -> 2131822071
            7 -> 2131822074
            8 -> 2131822077
            else -> 2131822080
        }
        val hint = B0.d_2.B(impl, hintRes)
        val caption = type.caption
        N.I5.b(hint, null, colorScheme.s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption, impl, 0, 0,
            65530)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, sectionGap))
        val actionsModifier = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        val actionsArrangement = B.b_2.i_2(gap, B.d_2(2))
        val actionsSpacing = B.b_2.g(smallGap)
        impl.f(1098475987)
        val actionsPolicy = B.B_2.c(actionsArrangement, actionsSpacing, impl)
        impl.f(-1323940314)
        val actionsKey = impl.P_3
        val actionsLocals = impl.O()
        val actionsContent = u0.v_2.a(actionsModifier)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        A2.l_2.B(impl, setMeasurePolicy, actionsPolicy)
        A2.l_2.B(impl, setLocals, actionsLocals)
        if (impl.O || impl.g() != actionsKey) {
            H.i0_2.g(actionsKey, impl, actionsKey, setKeyHash)
        }
        I.m_2.f(0, actionsContent, P.H0_2(impl), impl, 2058660585)
        val secondary = colorScheme.s
        // Before a result, the row shows watch-pro, retry and skip. After a result, it shows retry
        // with the after-clear label, and next on a pill with colorScheme.a and b.
        if (result != null) {
            impl.f(807693522)
            val retryModifier = x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(companion,
                dimens.touchTarget, 0.0F, 2), "lorritec:gesture_lab:retry")
            N.k0_2.d(onRetry, retryModifier, false, null, N.Z_2.f(secondary, impl), null, null,
                GestureLabSlots.retryAfterClearContent, impl, 805306422, 492)
            N.k0_2.a(onNext,
                x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(companion, dimens.touchTarget, 0.0F, 2),
                    "lorritec:gesture_lab:next"), false, shapes.pill, N.Z_2.a(colorScheme.a, colorScheme.b, impl), null,
                null, null, null, GestureLabSlots.nextContent, impl, (dirty shr 24 and 0xe) or 0x30000c30, 484)
            impl.S(false)
        } else {
            impl.f(809083500)
            N.k0_2.d(onWatchPro,
                x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(companion, dimens.touchTarget, 0.0F, 2),
                    "lorritec:gesture_lab:watch_pro"), false, null, null, null, null, GestureLabSlots.watchProContent,
                impl, (dirty1 and 0xe) or 0x30000030, 508)
            val retryModifier = x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(companion,
                dimens.touchTarget, 0.0F, 2), "lorritec:gesture_lab:retry")
            N.k0_2.d(onRetry, retryModifier, false, null, N.Z_2.f(secondary, impl), null, null,
                GestureLabSlots.retryContent, impl, 805306422, 492)
            N.k0_2.d(onSkip,
                x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(companion, dimens.touchTarget, 0.0F, 2),
                    "lorritec:gesture_lab:skip"), false, null, N.Z_2.f(secondary, impl), null, null,
                GestureLabSlots.skipContent, impl, (dirty1 shr 3 and 0xe) or 0x30000030, 492)
            impl.S(false)
        }
        // These two calls close the actions row and then the card column. Together with the close
        // after the header, each of the three layouts opened with impl.x() is closed once.
        D1.p_2.f(impl, false, true, false, false)
        D1.p_2.f(impl, false, true, false, false)
    }
    val endScope = impl.U()
    if (endScope != null) {
        // focusRequester and onRetry are captured here too, even though they have no bits in
        // dirty.
        endScope.d = GestureLabContentRecompose(hole, textFieldValue, strokes, result, imeOptions, focusRequester,
            reducedMotion, onTextFieldValueChange, onNext, onRetry, onWatchPro, onSkip, changed)
    }
}

/**
 * Draws the round marker for one hole in the list. A completed hole shows an icon on a circle of
 * size 24 in the given complete colors. Otherwise a circle at least 24 by 24 shows the hole
 * number, filled with colorScheme.a when selected, or only outlined 1.5 wide in colorScheme.A when
 * not.
 */
fun HoleStatusIcon(
    hole: Int,
    complete: Boolean,
    selected: Boolean,
    completeContainer: Long,
    completeContent: Long,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(2114821714)
    val dirty = changed or (if (impl.i(hole)) 4 else 2) or (if (impl.c(complete)) 32 else 16) or
        (if (impl.c(selected)) 256 else 128) or (if (impl.j(completeContainer)) 2048 else 1024) or
        (if (impl.j(completeContent)) 16384 else 8192)
    // 9362 is 2 + 16 + 128 + 1024 + 8192, the lower value of all five probed slots.
    if ((0xb6db and dirty) == 9362 && impl.y()) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val center = b0.b_2.a_2.e
        val companion = androidx.compose.ui.e_2.a_2.e
        // complete is checked before selected, so a completed hole looks the same whether or not
        // it is selected.
        if (complete) {
            impl.f(796495255)
            val circle = androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.f_2.l(companion, 24f),
                completeContainer, G.f_2.a)
            impl.f(733328855)
            val boxPolicy = B.g_2.c(center, false, impl)
            impl.f(-1323940314)
            val boxKey = impl.P_3
            val boxLocals = impl.O()
            val nodeFactory = w0.e_2.a_2.b_4
            val boxContent = u0.v_2.a(circle)
            impl.x()
            if (impl.O) {
                impl.H(nodeFactory)
            } else {
                impl.q()
            }
            A2.l_2.B(impl, w0.e_2.a_2.g_4, boxPolicy)
            A2.l_2.B(impl, w0.e_2.a_2.f_4, boxLocals)
            val setKeyHash = w0.e_2.a_2.j
            if (impl.O || impl.g() != boxKey) {
                H.i0_2.g(boxKey, impl, boxKey, setKeyHash)
            }
            boxContent.invoke(P.H0_2(impl), impl, 0)
            impl.f(2058660585)
            N.G1_2.b(P2.e_2.a(), null, androidx.compose.foundation.layout.f_2.l(companion, 16f), completeContent, impl,
                (dirty shr 3 and 0x1c00) or 0x1b0, 0)
            D1.p_2.f(impl, false, true, false, false)
            impl.S(false)
        } else {
            impl.f(796936788)
            val fill = if (selected) androidx.compose.foundation.c_2.b(companion, colorScheme.a, G.f_2.a)
            else A.g_2.g(companion, 1.5f, colorScheme.A, G.f_2.a)
            val minSize = 24f
            val badge = androidx.compose.foundation.layout.e_2.h(androidx.compose.foundation.layout.f_2.n(companion,
                minSize, minSize, 0.0F, 12).k(fill), 2f, 0.0F, 2)
            impl.f(733328855)
            val boxPolicy = B.g_2.c(center, false, impl)
            impl.f(-1323940314)
            val boxKey = impl.P_3
            val boxLocals = impl.O()
            val nodeFactory = w0.e_2.a_2.b_4
            val boxContent = u0.v_2.a(badge)
            impl.x()
            if (impl.O) {
                impl.H(nodeFactory)
            } else {
                impl.q()
            }
            A2.l_2.B(impl, w0.e_2.a_2.g_4, boxPolicy)
            A2.l_2.B(impl, w0.e_2.a_2.f_4, boxLocals)
            val setKeyHash = w0.e_2.a_2.j
            if (impl.O || impl.g() != boxKey) {
                H.i0_2.g(boxKey, impl, boxKey, setKeyHash)
            }
            I.m_2.f(0, boxContent, P.H0_2(impl), impl, 2058660585)
            // The label is the plain decimal hole number, such as "7" for hole 7.
            val label = hole.toString()
            val style = E0.B_2.a(LorriTecType.caption, 0L, 0L, J0.m_2.i, null, 0L, i4.C_2.m(14), null, null, 0,
                16646139)
            // The number takes colorScheme.b on the filled selected circle and colorScheme.s on
            // the outlined one.
            N.I5.b(label, null, if (selected) colorScheme.b else colorScheme.s, 0L, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, style, impl, 0, 0, 65530)
            D1.p_2.f(impl, false, true, false, false)
            impl.S(false)
        }
    }
    val endScope = impl.U()
    if (endScope != null) {
        endScope.d = HoleStatusIconRecompose(hole, complete, selected, completeContainer, completeContent, changed)
    }
}

/**
 * Lists every hole of GestureLabCourse.holes, in list order, under a header. Each hole is a
 * clickable row with its status icon, title, par and zone caption and a chevron. The row whose
 * number equals selectedHole gets colorScheme.G as background, the label title style and a chevron
 * in colorScheme.a. A click goes through a Q2.H_2 built from onSelect and the hole.
 */
fun HoleList(
    atlas: ClearedHoles,
    selectedHole: Int,
    onSelect: OnHoleSelected,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(-1460722682)
    // atlas adds 4 or 2, selectedHole 32 or 16 and onSelect 256 or 128. The skip check below
    // compares against 146, which is 2 + 16 + 128.
    val dirty0 = (if (impl.F(atlas)) 4 else 2) or changed or (if (impl.i(selectedHole)) 32 else 16)
    val dirty = (if (impl.l(onSelect)) 256 else 128) or dirty0
    if ((dirty and 0x2db) == 146 && impl.y()) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val colors = impl.n(LocalLorriTecColors)
        // Both accessibility descriptions are read once per pass and shared by the semantics of
        // all rows.
        val selectedDescription = B0.d_2.B(impl, 2131822085)
        val idleDescription = B0.d_2.B(impl, 2131822086)
        val companion = androidx.compose.ui.e_2.a_2.e
        val fullWidth = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        impl.f(-483455358)
        val top = B.b_2.c
        val start = b0.b_2.a_2.m
        val columnPolicy = B.p_2.a(top, start, impl)
        impl.f(-1323940314)
        val columnKey = impl.P_3
        val columnLocals = impl.O()
        val nodeFactory = w0.e_2.a_2.b_4
        val columnContent = u0.v_2.a(fullWidth)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        val setMeasurePolicy = w0.e_2.a_2.g_4
        A2.l_2.B(impl, setMeasurePolicy, columnPolicy)
        val setLocals = w0.e_2.a_2.f_4
        A2.l_2.B(impl, setLocals, columnLocals)
        val setKeyHash = w0.e_2.a_2.j
        if (impl.O || impl.g() != columnKey) {
            H.i0_2.g(columnKey, impl, columnKey, setKeyHash)
        }
        I.m_2.f(0, columnContent, P.H0_2(impl), impl, 2058660585)
        val header = B0.d_2.B(impl, 2131822048)
        val label = LorriTecType.label
        val secondary = colorScheme.s
        val rowGap = 8f
        N.I5.b(header,
            C0.o_2.b(androidx.compose.foundation.layout.e_2.j(companion, 4f, 0.0F, 0.0F, rowGap, 6), false,
                E2.E_2(5)),
            secondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, label, impl, 0, 0, 65528)
        val listWidth = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        val shapes = LorriTecShapes
        val clipped = B.s0_2.m(listWidth, shapes.card)
        val rectangle = colorspace.J_2.a
        val surface = colorScheme.I
        val listBackground = androidx.compose.foundation.c_2.b(clipped, surface, rectangle)
        val dividerWidth = 1f
        val card = shapes.card
        val listModifier = x0.D0_2.a(A.g_2.g(listBackground, dividerWidth, colorScheme.B, card),
            "lorritec:gesture_lab:holes_list")
        impl.f(-483455358)
        val listPolicy = B.p_2.a(top, start, impl)
        impl.f(-1323940314)
        val listKey = impl.P_3
        val listLocals = impl.O()
        val listContent = u0.v_2.a(listModifier)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        A2.l_2.B(impl, setMeasurePolicy, listPolicy)
        A2.l_2.B(impl, setLocals, listLocals)
        if (impl.O || impl.g() != listKey) {
            H.i0_2.g(listKey, impl, listKey, setKeyHash)
        }
        I.m_2.f(0, listContent, P.H0_2(impl), impl, 2058660585)
        impl.f(1924503556)
        // A hole whose number atlas does not report as cleared shows as open. A selectedHole that
        // matches no hole leaves every row unselected.
        GestureLabCourse.holes.forEachIndexed { index, hole ->
            val cleared = atlas.isCleared(hole.number)
            val number = hole.number
            val isSelected = number == selectedHole
            val rowColor = if (isSelected) colorScheme.G else surface
            val zoneLabel = B0.d_2.B(impl, zoneLabelResId(hole.zone))
            val rowModifier = x0.D0_2.a(androidx.compose.foundation.layout.f_2.h(
                androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.f_2.d(companion, 1.0F), rowColor,
                    rectangle), LorriTecDimens.rowMinHeight, 0.0F, 2),
                "lorritec:gesture_lab:hole_" + number)
            impl.f(1767526210)
            // A row's semantics are rebuilt only when its selected or cleared state changes, when
            // either description changes, or when the marker is read.
            val semanticsInvalid = impl.c(isSelected) or impl.c(cleared) or impl.F(selectedDescription) or
                impl.F(idleDescription)
            var semantics = impl.g()
            val empty = i_2.a_2.a
            if (semanticsInvalid || semantics === empty) {
                semantics = HoleRowSemantics(selectedDescription, idleDescription, isSelected, cleared)
                impl.w(semantics)
            }
            val onSemantics = semantics as HoleRowSemantics
            impl.S(false)
            val described = C0.o_2.b(rowModifier, false, onSemantics)
            val buttonRole = C0.i_2(0)
            impl.f(1767533177)
            // (dirty and 0x380) == 256 means onSelect was reported changed; that, or a changed
            // hole, forces a new click object.
            val clickInvalid = ((dirty and 0x380) == 256) or impl.F(hole)
            var click = impl.g()
            if (clickInvalid || click === empty) {
                click = Q2.H_2(onSelect, 6, hole)
                impl.w(click)
            }
            val onClick = click as Q2.H_2
            impl.S(false)
            val rowPadded = androidx.compose.foundation.layout.e_2.g(androidx.compose.foundation.g_2.b(described,
                false, null, buttonRole, onClick, 3), 16f, 10f)
            val centerVertically = b0.b_2.a_2.k
            impl.f(693286680)
            val rowPolicy = B.x0_2.a(B.b_2.a, centerVertically, impl)
            impl.f(-1323940314)
            val rowKey = impl.P_3
            val rowLocals = impl.O()
            val rowNodeFactory = w0.e_2.a_2.b_4
            val rowContent = u0.v_2.a(rowPadded)
            impl.x()
            if (impl.O) {
                impl.H(rowNodeFactory)
            } else {
                impl.q()
            }
            val rowSetMeasurePolicy = w0.e_2.a_2.g_4
            A2.l_2.B(impl, rowSetMeasurePolicy, rowPolicy)
            val rowSetLocals = w0.e_2.a_2.f_4
            A2.l_2.B(impl, rowSetLocals, rowLocals)
            val rowSetKeyHash = w0.e_2.a_2.j
            if (impl.O || impl.g() != rowKey) {
                H.i0_2.g(rowKey, impl, rowKey, rowSetKeyHash)
            }
            I.m_2.f(0, rowContent, P.H0_2(impl), impl, 2058660585)
            val rowScope = B.z0_2.a
            val successContainer = colors.successContainer.value.toLong()
            val onSuccessContainer = colors.onSuccessContainer.value.toLong()
            HoleStatusIcon(hole.number, cleared, isSelected, successContainer, onSuccessContainer, impl, 0)
            p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.o(companion, 12f))
            val textColumn = rowScope.a(companion, 1.0F, true)
            impl.f(-483455358)
            val textPolicy = B.p_2.a(B.b_2.c, start, impl)
            impl.f(-1323940314)
            val textKey = impl.P_3
            val textLocals = impl.O()
            val textContent = u0.v_2.a(textColumn)
            impl.x()
            if (impl.O) {
                impl.H(rowNodeFactory)
            } else {
                impl.q()
            }
            A2.l_2.B(impl, rowSetMeasurePolicy, textPolicy)
            A2.l_2.B(impl, rowSetLocals, textLocals)
            if (impl.O || impl.g() != textKey) {
                H.i0_2.g(textKey, impl, textKey, rowSetKeyHash)
            }
            I.m_2.f(0, textContent, P.H0_2(impl), impl, 2058660585)
            // Same title table as GestureLabContent; keep the two in step.
            val titleRes = when (number) {
                1 -> 2131822057
                2 -> 2131822060
                3 -> 2131822063
                4 -> 2131822066
                5 -> 2131822069
                6 -> 2131822072
                7 -> 2131822075
                8 -> 2131822078
                else -> 2131822081
            }
            val title = B0.d_2.B(impl, titleRes)
            val type = LorriTecType
            val titleStyle = if (isSelected) type.label else type.body
            N.I5.b(title, null, colorScheme.q, 0L, null, null, 0L, null, null, 0L, 2, false, 2, 0, titleStyle, impl, 0,
                3120, 55290)
            // The detail string is formatted from the hole's par and its zone label, in that
            // order.
            val detail = B0.d_2.A(2131822084, arrayOf<Any>(hole.par, zoneLabel), impl)
            val caption = LorriTecType.caption
            N.I5.b(detail, null, colorScheme.s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption, impl, 0,
                0, 65530)
            D1.p_2.f(impl, false, true, false, false)
            p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.o(companion, rowGap))
            val chevron = P2.e_2.b()
            val chevronTint = if (isSelected) colorScheme.a else colorScheme.s
            N.G1_2.b(chevron, null, androidx.compose.foundation.layout.f_2.l(companion, 20f), chevronTint, impl, 432, 0)
            D1.p_2.f(impl, false, true, false, false)
            impl.f(1924584607)
            // No divider follows the last hole, so n holes give n - 1 dividers.
            if (index < GestureLabCourse.holes.lastIndex) {
                // The indent of 52 equals 16 + 24 + 12: the first row padding value, the minimum
                // icon size and the spacer after the icon.
                N.e1_2.a(androidx.compose.foundation.layout.e_2.j(companion, 52f, 0.0F, 0.0F, 0.0F, 14), dividerWidth,
                    colorScheme.B, impl, 54, 0)
            }
            impl.S(false)
        }
        D1.p_2.f(impl, false, false, true, false)
        D1.p_2.f(impl, false, false, true, false)
        impl.S(false)
    }
    val endScope = impl.U()
    if (endScope != null) {
        endScope.d = HoleListRecompose(atlas, selectedHole, onSelect, changed)
    }
}

/**
 * Shows a card with a heading, a subtitle and a zone grid built by AtlasGridContent from the theme
 * colors, atlas, currentZone and onSelectZone.
 */
fun GestureAtlas(
    atlas: ClearedHoles,
    currentZone: GestureZone?,
    onSelectZone: OnZoneSelected,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(-1801643086)
    // Same three-slot skip as HoleList: 146 is 2 + 16 + 128, meaning all three parameters are
    // unchanged.
    if ((((if (impl.F(atlas)) 4 else 2) or changed or (if (impl.F(currentZone)) 32 else 16) or
            (if (impl.l(onSelectZone)) 256 else 128)) and 0x2db) == 146 && impl.y()
    ) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val colors = impl.n(LocalLorriTecColors)
        val companion = androidx.compose.ui.e_2.a_2.e
        val fullWidth = androidx.compose.foundation.layout.f_2.d(companion, 1.0F)
        val shapes = LorriTecShapes
        val cardBackground = androidx.compose.foundation.c_2.b(B.s0_2.m(fullWidth, shapes.card), colorScheme.I,
            colorspace.J_2.a)
        val card = shapes.card
        val atlasModifier = androidx.compose.foundation.layout.e_2.f(x0.D0_2.a(A.g_2.g(cardBackground, 1f,
            colorScheme.B, card), "lorritec:gesture_lab:atlas"), LorriTecDimens.cardPadding)
        impl.f(-483455358)
        val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, impl)
        impl.f(-1323940314)
        val columnKey = impl.P_3
        val columnLocals = impl.O()
        val nodeFactory = w0.e_2.a_2.b_4
        val columnContent = u0.v_2.a(atlasModifier)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        A2.l_2.B(impl, w0.e_2.a_2.g_4, columnPolicy)
        A2.l_2.B(impl, w0.e_2.a_2.f_4, columnLocals)
        val setKeyHash = w0.e_2.a_2.j
        if (impl.O || impl.g() != columnKey) {
            H.i0_2.g(columnKey, impl, columnKey, setKeyHash)
        }
        I.m_2.f(0, columnContent, P.H0_2(impl), impl, 2058660585)
        val title = B0.d_2.B(impl, 2131822050)
        val type = LorriTecType
        val titleSection = type.titleSection
        // The title carries HeadingSemantics(2) through C0.o_2.b.
        N.I5.b(title, C0.o_2.b(companion, false, HeadingSemantics(2)), colorScheme.q, 0L, null, null, 0L, null, null,
            0L, 0, false, 0, 0, titleSection, impl, 0, 0, 65528)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, 2f))
        val subtitle = B0.d_2.B(impl, 2131822049)
        val caption = type.caption
        N.I5.b(subtitle, null, colorScheme.s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption, impl, 0, 0,
            65530)
        p0.c_2.b(impl, androidx.compose.foundation.layout.f_2.f(companion, 12f))
        // The zone grid is always laid out left to right.
        P.t_2.a(x0.W_2.k_3.b(Q0.m_2.Ltr),
            X.c_2.b(impl, 8563816, AtlasGridContent(colors, colorScheme, atlas, currentZone, onSelectZone)), impl, 48)
        D1.p_2.f(impl, false, true, false, false)
    }
    val endScope = impl.U()
    if (endScope != null) {
        endScope.d = GestureAtlasRecompose(atlas, currentZone, onSelectZone, changed)
    }
}

/**
 * Shows cleared progress as a pill. When allCleared is true it uses the theme's success colors,
 * otherwise colorScheme.c and d. Its description is formatted from clearedCount and the fixed
 * total 9, for example 4 and 9.
 */
fun ProgressPill(
    clearedCount: Int,
    allCleared: Boolean,
    modifier: androidx.compose.ui.e_2,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(-1764085341)
    // clearedCount adds 4 or 2, and allCleared adds 256 or 128. modifier's slot comes from changed
    // as passed. 1170 is 2 + 16 + 128 + 1024.
    if ((((if (impl.i(clearedCount)) 4 else 2) or changed or (if (impl.c(allCleared)) 256 else 128)) and 0x16db) ==
        1170 && impl.y()
    ) {
        impl.e()
    } else {
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val colors = impl.n(LocalLorriTecColors)
        val containerColor = if (allCleared) colors.successContainer.value.toLong() else colorScheme.c
        val contentColor = if (allCleared) colors.onSuccessContainer.value.toLong() else colorScheme.d
        val description = B0.d_2.A(2131822089, arrayOf<Any>(clearedCount, 9), impl)
        val tagged = x0.D0_2.a(modifier, "lorritec:gesture_lab:progress")
        impl.f(1404746162)
        // The semantics object depends only on the formatted description, so it is rebuilt only
        // when a new clearedCount changes that text or when the marker is read.
        val invalid = impl.F(description)
        var semantics = impl.g()
        if (invalid || semantics === i_2.a_2.a) {
            semantics = ProgressSemantics(description, 0)
            impl.w(semantics)
        }
        val onSemantics = semantics as ProgressSemantics
        impl.S(false)
        N.E4.a(C0.o_2.a(tagged, onSemantics), LorriTecShapes.pill, containerColor, contentColor, 0.0F, 0.0F, null,
            X.c_2.b(impl, -773191170, ProgressPillContent(clearedCount, contentColor, allCleared)), impl, 12582960, 112)
    }
    val endScope = impl.U()
    if (endScope != null) {
        endScope.d = ProgressPillRecompose(clearedCount, allCleared, modifier, changed)
    }
}

/**
 * Owns all state of the practice screen and composes the scaffold. The title bar gets the cleared
 * mask, and the body gets every state holder, the options string and the context objects read
 * here.
 */
fun GestureLabScreen(
    onExit: Function0<Unit?>,
    inputMethod: z2.m_2,
    composer: i_2,
    changed: Int,
) {
    val impl = composer.u(764410779)
    // onExit adds 4 or 2 and inputMethod 32 or 16. The constant 0x180 fills the third slot so it
    // always reads as unchanged: under mask 0x2db it contributes 128, and 146 = 2 + 16 + 128.
    val dirty = (if (impl.l(onExit)) 4 else 2) or changed or (if (impl.F(inputMethod)) 32 else 16) or 0x180
    // This is the skip check written the other way round. The body runs unless every slot is
    // unchanged and impl.y() is true; in that case impl.e() runs instead.
    if ((dirty and 0x2db) != 146 || !impl.y()) {
        // dirty shl 3 and 0x70 moves onExit's slot from bits 1 to 3 up to bits 4 to 6.
        p0.c_2.a(onExit, impl, (dirty shl 3 and 0x70) or 6)
        val localContext = x0.E_2.b_4
        val context = impl.n(localContext) as Context
        val view = impl.n(x0.E_2.f_4) as View
        val configuration = impl.n(x0.E_2.a_4) as Configuration
        val density = impl.n(x0.W_2.e_4) as Q0.c_2
        val focusManager = impl.n(x0.W_2.f_4) as f0.i_2
        val keyboardController = impl.n(x0.W_2.m_3) as x0.C0_2
        val lifecycleOwner = impl.n(x0.E_2.d_4) as androidx.lifecycle.r_2
        impl.f(1650141354)
        // The progress store is built from the Context and rebuilt only when the context object
        // changes. Every later read and every markCleared call goes to this one instance.
        val contextChanged = impl.F(context)
        var cachedProgress = impl.g()
        val empty = i_2.a_2.a
        if (contextChanged || cachedProgress === empty) {
            cachedProgress = GestureLabProgress(context)
            impl.w(cachedProgress)
        }
        val progress = cachedProgress as GestureLabProgress
        impl.S(false)
        val clearedMask = B0.d_2.i(progress.clearedMask, impl)
        impl.f(1223456313)
        val motionContext = impl.n(localContext) as Context
        impl.f(-1664924732)
        val motionContextChanged = impl.F(motionContext)
        var cachedReducedMotion = impl.g()
        val policy = P.e1_2.b
        // The reduced-motion flag is read once per context through areAnimationsDisabled and held
        // in state. E2.x_2 receives that same state object together with the context.
        if (motionContextChanged || cachedReducedMotion === empty) {
            cachedReducedMotion = B0.d_2.q(areAnimationsDisabled(motionContext), policy)
            impl.w(cachedReducedMotion)
        }
        @Suppress("UNCHECKED_CAST")
        val reducedMotionState = cachedReducedMotion as P.c0_2<Boolean>
        impl.S(false)
        P.G_2.a(motionContext, E2.x_2(motionContext, 7, reducedMotionState), impl)
        val reducedMotion = reducedMotionState.getValue()
        impl.S(false)
        P.G_2.b(progress, lifecycleOwner, S2.V_2(lifecycleOwner, context, progress, 1), impl)
        impl.f(-1466917860)
        val insets = B.K0_2.a_2.c(impl)
        impl.S(false)
        // imeVisible is true when the value read from the insets is above zero.
        val imeVisible = insets.c.e().d > 0
        impl.f(1650175234)
        var cachedImeVisible = impl.g()
        // This state is created once and never re-keyed. ImeVisibilityEffect receives it, the
        // current imeVisible and the focus manager, and is keyed on imeVisible.
        if (cachedImeVisible === empty) {
            cachedImeVisible = B0.d_2.q(imeVisible, policy)
            impl.w(cachedImeVisible)
        }
        @Suppress("UNCHECKED_CAST")
        val imeVisibleState = cachedImeVisible as P.c0_2<Boolean>
        impl.S(false)
        P.G_2.d(impl, ImeVisibilityEffect(imeVisibleState, imeVisible, focusManager, null), imeVisible)
        val selectedHole = i4.C_2.t(arrayOf<Any>(), null, E2.m0_2(4, progress), impl, 6) as P.a0_2
        val selectedNumber = selectedHole.h()
        // If the saved number matches no hole, for example a saved 12, the first hole of the list
        // is used, so hole is never null.
        val hole = GestureLabCourse.holes.firstOrNull { it.number == selectedNumber }
            ?: GestureLabCourse.holes.first()
        impl.f(1650198421)
        var cachedRetryCount = impl.g()
        // retryCount is created once with 0 and is not keyed, so it keeps counting across holes;
        // only its changes matter to the keys below.
        if (cachedRetryCount === empty) {
            cachedRetryCount = B.s0_2.S(0)
            impl.w(cachedRetryCount)
        }
        val retryCount = cachedRetryCount as P.a0_2
        impl.S(false)
        val cueCounter = i4.C_2.t(arrayOf<Any>(), null, SavedCounterInit(1), impl, 6) as P.a0_2
        impl.f(1650202473)
        // Every state from here to the stroke log is keyed on hole.number and retryCount.
        // Selecting another hole, or bumping retryCount through advanceHole, drops them all and
        // rebuilds them from these starting values: the hole's start text with its selection, a
        // tally of 0 edits and 0 strokes, no backtrack, no result, 0 final strokes, the start text
        // as last text, no pending check and a new log.
        val textInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedText = impl.g()
        if (textInvalid || cachedText === empty) {
            val startText = hole.startText
            // The field starts with the range from selectionStart to selectionEnd of startText
            // selected.
            val selection = A2.l_2.f(hole.selectionStart, hole.selectionEnd)
            cachedText = B0.d_2.q(K0.C_2(selection, 4, startText), policy)
            impl.w(cachedText)
        }
        @Suppress("UNCHECKED_CAST")
        val textFieldValue = cachedText as P.c0_2<K0.C_2>
        impl.S(false)
        impl.f(1650211991)
        val tallyInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedTally = impl.g()
        if (tallyInvalid || cachedTally === empty) {
            cachedTally = B0.d_2.q(StrokeTally(0, 0), policy)
            impl.w(cachedTally)
        }
        @Suppress("UNCHECKED_CAST")
        val tally = cachedTally as P.c0_2<StrokeTally>
        impl.S(false)
        impl.f(1650216227)
        val backtrackedInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedBacktracked = impl.g()
        if (backtrackedInvalid || cachedBacktracked === empty) {
            cachedBacktracked = B0.d_2.q(false, policy)
            impl.w(cachedBacktracked)
        }
        @Suppress("UNCHECKED_CAST")
        val backtracked = cachedBacktracked as P.c0_2<Boolean>
        impl.S(false)
        impl.f(1650219597)
        val resultInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedResult = impl.g()
        if (resultInvalid || cachedResult === empty) {
            cachedResult = B0.d_2.q(null, policy)
            impl.w(cachedResult)
        }
        @Suppress("UNCHECKED_CAST")
        val result = cachedResult as P.c0_2<HoleResult?>
        impl.S(false)
        impl.f(1650223362)
        val finalStrokesInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedFinalStrokes = impl.g()
        if (finalStrokesInvalid || cachedFinalStrokes === empty) {
            cachedFinalStrokes = B.s0_2.S(0)
            impl.w(cachedFinalStrokes)
        }
        val finalStrokes = cachedFinalStrokes as P.a0_2
        impl.S(false)
        impl.f(1650226708)
        val lastTextInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedLastText = impl.g()
        if (lastTextInvalid || cachedLastText === empty) {
            cachedLastText = B0.d_2.q(hole.startText, policy)
            impl.w(cachedLastText)
        }
        @Suppress("UNCHECKED_CAST")
        val lastText = cachedLastText as P.c0_2<String>
        impl.S(false)
        impl.f(1650231011)
        val pendingInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedPending = impl.g()
        if (pendingInvalid || cachedPending === empty) {
            cachedPending = B0.d_2.q(false, policy)
            impl.w(cachedPending)
        }
        @Suppress("UNCHECKED_CAST")
        val pendingCheck = cachedPending as P.c0_2<Boolean>
        impl.S(false)
        impl.f(1650234665)
        val logInvalid = impl.i(hole.number) or impl.i(retryCount.h())
        var cachedLog = impl.g()
        if (logInvalid || cachedLog === empty) {
            cachedLog = i4.C_2.q(i4.C_2.b)
            impl.w(cachedLog)
        }
        val strokeLog = cachedLog as P.b0_2<*>
        impl.S(false)
        val reportedStrokes = B0.d_2.v(0, impl)
        impl.f(1650241873)
        var cachedFocus = impl.g()
        if (cachedFocus === empty) {
            cachedFocus = f0.r_2()
            impl.w(cachedFocus)
        }
        // One focus requester lives as long as the screen and is handed to the input field.
        val focusRequester = cachedFocus as f0.r_2
        impl.S(false)
        val scrollState = A.r_2.w(impl)
        impl.f(773894976)
        impl.f(-492369756)
        var cachedScope = impl.g()
        // The coroutine scope is created once from P.G_2.h(impl) and reused; advanceHole launches
        // its scroll job in it.
        if (cachedScope === empty) {
            val scopeContext = P.G_2.h(impl)
            cachedScope = P.w_2(scopeContext)
            impl.w(cachedScope)
        }
        impl.S(false)
        val coroutineScope = (cachedScope as P.w_2).e
        impl.S(false)
        val currentTally = tally.getValue()
        val reported = currentTally.strokes
        // Strokes reported by the keyboard win when above zero; otherwise the count of text edits
        // is shown. A tally of 3 edits and 0 strokes shows 3, and one of 3 edits and 2 strokes
        // shows 2.
        val displayedStrokes = if (reported > 0) reported else currentTally.edits
        val number = hole.number
        // Only holes 1, 2, 4 and 6 carry a beat; for every other hole the options string has no
        // beat key.
        val beat = when (number) {
            1, 2 -> z2.l_2.BEAT_3_BACKSPACE_DRAG
            4 -> z2.l_2.BEAT_1_VIETLISH
            6 -> z2.l_2.BEAT_2_FLICK_DIGIT
            else -> null
        }
        val cueCount = cueCounter.h()
        // Throws IllegalArgumentException for a hole number outside 1..9 before any options string
        // is built.
        require(number in 1..9) { "Gesture Lab hole must be in 1..9, got $number" }
        // floorMod keeps cue in 0..999999 even for a negative counter: -1 gives 999999, and
        // 1000000 gives 0.
        val cue = Math.floorMod(cueCount, 1000000)
        // Private IME options telling the keyboard which practice hole, method and beat are active.
        val builder = StringBuilder(64)
        // Keys are appended in a fixed order separated by ';'. For hole 3 with no beat and cue 7
        // the result is "app.lorritec.keyboard.practice=v2;hole=3;method=M;cue=7", where M is
        // inputMethod.e.
        builder.append("app.lorritec.keyboard.practice=v2;hole=")
        builder.append(number)
        builder.append(";method=")
        builder.append(inputMethod.e)
        if (beat != null) {
            builder.append(";beat=")
            builder.append(beat.e)
        }
        // A cue of 0, as from counter 1000000, leaves the cue key out entirely.
        if (cue != 0) {
            builder.append(";cue=")
            builder.append(cue)
        }
        val imeOptions = builder.toString()
        // The check effect is keyed on the pending flag, the hole number and the retry count. It
        // receives every state holder that checkAnswer reads or writes, plus the log, progress and
        // view.
        P.G_2.e(pendingCheck.getValue(), hole.number, retryCount.h(),
            HoleCheckEffect(pendingCheck, result, strokeLog, textFieldValue, hole, progress, view, tally, lastText,
                backtracked, reportedStrokes, finalStrokes, null), impl)
        // Screens at most 320 dp wide use the settings gutter; wider ones use the launcher gutter.
        val gutter = if (configuration.screenWidthDp <= 320) LorriTecDimens.gutterSettings
        else LorriTecDimens.gutterLauncher
        // dirty shl 6 and 0x380 moves onExit's slot from bits 1 to 3 up to bits 7 to 9 for the
        // scaffold call.
        O2.ScreenFrame.scaffold(null, B0.d_2.B(impl, 2131822097), onExit,
            X.c_2.b(impl, -921935512, GestureLabTopBarActions(clearedMask)), "gesture_lab_root", false,
            X.c_2.b(impl, -1819030906,
                GestureLabBody(scrollState, gutter, imeVisible, reducedMotion, hole, displayedStrokes, imeOptions,
                    focusRequester, clearedMask, coroutineScope, selectedHole, retryCount, context, textFieldValue,
                    result, finalStrokes, pendingCheck, strokeLog, lastText, progress, view, tally, backtracked,
                    reportedStrokes, keyboardController, cueCounter)), impl, (dirty shl 6 and 0x380) or 0xc36000, 73)
    } else {
        impl.e()
    }
    val endScope = impl.U()
    if (endScope != null) {
        endScope.d = S2.c0_2(changed, 1, onExit, inputMethod)
    }
}

/**
 * Moves the screen to hole target, clamped to 1..9, so 0 becomes 1 and 12 becomes 9. A different
 * hole is written to selectedHole, while the current one bumps retryCount instead. Either change
 * makes GestureLabScreen rebuild all state keyed on hole and retry.
 */
fun advanceHole(
    scrollState: y.u0_2,
    scope: n4.f_2,
    selectedHole: P.a0_2,
    retryCount: P.a0_2,
    reducedMotion: Boolean,
    context: Context,
    target: Int,
    forceScroll: Boolean,
) {
    val hole = target.coerceIn(1, 9)
    // Choosing the current hole again restarts it.
    if (hole == selectedHole.h()) {
        retryCount.t(retryCount.h() + 1)
    } else {
        selectedHole.t(hole)
    }
    // The scroll job is launched only when forceScroll is set or when the value read from
    // scrollState.a_4 is above zero. ScrollToTopJob receives reducedMotion and the context along
    // with the scroll state.
    if (forceScroll || scrollState.a_4.h() > 0) {
        p0.c_2.O(scope, null, ScrollToTopJob(reducedMotion, context, scrollState, null), 3)
    }
}

/**
 * Draws one zone as a clickable, framed chip with a label; its colors and border come from
 * selected and complete, and a selected chip shows an icon in a corner. holeCount and wide are
 * optional. Bit 0x40 of defaults means holeCount was not given and bit 0x80 means wide was not
 * given; they then become 0 and false.
 */
fun ZoneChip(
    zone: GestureZone,
    label: String,
    selected: Boolean,
    complete: Boolean,
    onClick: Function0<Unit?>,
    modifier: androidx.compose.ui.e_2,
    holeCount: Int,
    wide: Boolean,
    composer: i_2,
    changed: Int,
    defaults: Int,
) {
    val impl = composer.u(1196333119)
    // zone is not probed. label, selected, complete and onClick add their higher value when
    // reported changed.
    var dirty = changed or (if (impl.F(label)) 32 else 16) or (if (impl.c(selected)) 256 else 128) or
        (if (impl.c(complete)) 2048 else 1024) or (if (impl.l(onClick)) 16384 else 8192)
    // modifier is probed only when the caller left its slot zero.
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (impl.F(modifier)) 131072 else 65536)
    }
    val countDefault = defaults and 0x40
    // A defaulted holeCount fills its slot with 0x180000. Under mask 0x16db6db only 524288, the
    // unchanged value, survives, so a default never forces the body to run. wide works the same
    // way with 0xc00000 and 4194304.
    if (countDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (impl.i(holeCount)) 1048576 else 524288)
    }
    val wideDefault = defaults and 0x80
    if (wideDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (impl.c(wide)) 8388608 else 4194304)
    }
    var count = holeCount
    var isWide = wide
    // 4793490 is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288 + 4194304: every checked slot
    // unchanged.
    if ((dirty and 0x16db6db) == 4793490 && impl.y()) {
        impl.e()
    } else {
        // Defaults are applied only when the body runs. On a skip, count and isWide keep the
        // passed values, which then go to ZoneChipRecompose.
        if (countDefault != 0) {
            count = 0
        }
        if (wideDefault != 0) {
            isWide = false
        }
        val colorScheme = impl.n(N.V0_2.a_4) as N.U0_2
        val colors = impl.n(LocalLorriTecColors)
        val selectedDescription = B0.d_2.A(if (selected) 2131822104 else 2131822109,
            arrayOf<Any>(B0.d_2.B(impl, zoneLabelResId(zone))), impl)
        // selected wins over complete: a selected chip always uses colorScheme.c. A complete chip
        // uses H in dark themes and J in light ones, and any other chip uses G in dark and J in
        // light.
        val selectedContainer = if (selected) {
            colorScheme.c
        } else if (complete) {
            if (colors.isDark) colorScheme.H else colorScheme.J
        } else if (colors.isDark) {
            colorScheme.G
        } else {
            colorScheme.J
        }
        // Idle chips, neither selected nor complete, get a border color derived from colorScheme.A
        // with 0.58; all others use colorScheme.a.
        val zoneToken = if (!selected && !complete) h0.s_2.b(0.58F, colorScheme.A) else colorScheme.a
        // complete is checked first, so a chip that is both complete and selected gets the border
        // of width 2.
        val borderWidth = if (complete) 2f else if (selected) 1.5f else 1f
        val selectedContent = if (selected) colorScheme.d else colorScheme.q
        // pressFill derives from the container color and colorScheme.a with 0.24, and focusFill
        // from the container and the border color with 0.35. Both feed ZoneChipDrawing.
        val pressFill = h0.u_2.f(selectedContainer, colorScheme.a, 0.24F)
        val focusFill = h0.u_2.f(selectedContainer, zoneToken, 0.35F)
        val sized = androidx.compose.foundation.layout.f_2.h(modifier, LorriTecDimens.touchTarget, 0.0F, 2)
        val shape = RoundedCorner10
        val framed = A.g_2.g(androidx.compose.foundation.c_2.b(B.s0_2.m(sized, shape), selectedContainer,
            colorspace.J_2.a), borderWidth, zoneToken, shape)
        val zoneKey = zone.name.lowercase(Locale.ROOT)
        val tagged = x0.D0_2.a(framed, "lorritec:gesture_lab:zone:" + zoneKey)
        impl.f(-1497956730)
        // (dirty and 0x1c00) == 2048 means complete was reported changed. The semantics are also
        // rebuilt when the description text changes.
        val semanticsInvalid = impl.F(selectedDescription) or ((dirty and 0x1c00) == 2048)
        var semantics = impl.g()
        val empty = i_2.a_2.a
        if (semanticsInvalid || semantics === empty) {
            semantics = R2.T_2(selectedDescription, complete)
            impl.w(semantics)
        }
        val onSemantics = semantics as R2.T_2
        impl.S(false)
        val clickable = androidx.compose.foundation.g_2.b(C0.o_2.b(tagged, false, onSemantics), false, null,
            C0.i_2(0), onClick, 3)
        val center = b0.b_2.a_2.e
        impl.f(733328855)
        val boxPolicy = B.g_2.c(center, false, impl)
        impl.f(-1323940314)
        val boxKey = impl.P_3
        val boxLocals = impl.O()
        val nodeFactory = w0.e_2.a_2.b_4
        val boxContent = u0.v_2.a(clickable)
        impl.x()
        if (impl.O) {
            impl.H(nodeFactory)
        } else {
            impl.q()
        }
        A2.l_2.B(impl, w0.e_2.a_2.g_4, boxPolicy)
        A2.l_2.B(impl, w0.e_2.a_2.f_4, boxLocals)
        val setKeyHash = w0.e_2.a_2.j
        if (impl.O || impl.g() != boxKey) {
            H.i0_2.g(boxKey, impl, boxKey, setKeyHash)
        }
        I.m_2.f(0, boxContent, P.H0_2(impl), impl, 2058660585)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val companion = androidx.compose.ui.e_2.a_2.e
        val fillBox = boxScope.d()
        impl.f(-141776058)
        // The chip drawing is rebuilt when selected (256), count (1048576) or wide (8388608) was
        // reported changed in its slot, when either fill color changed, or when the marker is
        // read.
        val drawingInvalid = ((dirty and 0x380) == 256) or impl.j(pressFill) or ((0x380000 and dirty) == 1048576) or
            impl.j(focusFill) or ((dirty and 0x1c00000) == 8388608)
        var drawing = impl.g()
        if (drawingInvalid || drawing === empty) {
            val zoneDrawing = ZoneChipDrawing(selected, pressFill, count, focusFill, isWide)
            impl.w(zoneDrawing)
            drawing = zoneDrawing
        }
        val onDraw = drawing as ZoneChipDrawing
        impl.S(false)
        y.q_2.a(fillBox, onDraw, impl, 0)
        val caption = LorriTecType.caption
        val fontSize = i4.C_2.m(16)
        val style = E0.B_2.a(caption, 0L, 0L, if (!selected && !complete) J0.m_2.h else J0.m_2.i, null, 0L, fontSize,
            null, null, 0, 16646139)
        // Wide chips get 26 instead of 6 as the first and third padding values, and chips with
        // count above 1 get 10 instead of 6 as the second. dirty shr 3 and 0xe forwards label's
        // slot (32 or 16) as 4 or 2.
        N.I5.b(label,
            androidx.compose.foundation.layout.e_2.i(companion, if (isWide) 26f else 6f, if (count > 1) 10f else 6f,
                if (isWide) 26f else 6f, 6f), selectedContent, 0L, null, null, 0L, null, P0.h_2(3), 0L, 2, false, 2, 0,
            style, impl, dirty shr 3 and 0xe, 3120, 54776)
        impl.f(-141696512)
        // Only selected chips get the icon of size 12, placed through boxScope.c with b0.b_2.a_2.c
        // and tinted like the label.
        if (selected) {
            N.G1_2.b(P2.e_2.a(), null,
                androidx.compose.foundation.layout.f_2.l(androidx.compose.foundation.layout.e_2.j(boxScope.c(companion,
                    b0.b_2.a_2.c), 0.0F, 3f, 4f, 0.0F, 9), 12f), selectedContent, impl, 48, 0)
        }
        D1.p_2.f(impl, false, false, true, false)
        impl.S(false)
    }
    val endScope = impl.U()
    if (endScope != null) {
        // count and isWide already hold the applied defaults when the body ran, and the original
        // defaults bits travel with them.
        endScope.d = ZoneChipRecompose(zone, label, selected, complete, onClick, modifier, count, isWide, changed,
            defaults)
    }
}

/**
 * Scores one text update for hole, and does nothing once result holds a value, so a finished
 * attempt stays fixed until GestureLabScreen rebuilds the states. Otherwise it counts an edit when
 * the NFC form of text differs from lastText, records text and keeps the backtrack flag. On a
 * match with the target it stores the final strokes and the result, sets the progress bit and
 * plays feedback.
 */
fun checkAnswer(
    hole: GestureHole,
    progress: GestureLabProgress,
    view: View,
    result: P.c0_2<HoleResult?>,
    tally: P.c0_2<StrokeTally>,
    lastText: P.c0_2<String>,
    backtracked: P.c0_2<Boolean>,
    reportedStrokes: P.c0_2<Int>,
    finalStrokes: P.a0_2,
    text: String,
) {
    if (result.getValue() == null) {
        var value = tally.getValue()
        val previous = lastText.getValue()
        val form = Normalizer.Form.NFC
        // Under NFC, a precomposed letter and the same letter with a combining mark compare equal,
        // so switching between those two forms adds no edit.
        val unchanged = Normalizer.normalize(previous, form) == Normalizer.normalize(text, form)
        if (!unchanged) {
            value = StrokeTally(value.edits + 1, value.strokes)
        }
        tally.setValue(value)
        lastText.setValue(text)
        val wasBacktracked = backtracked.getValue()
        // backtracked is sticky: once the normalized text was shorter than the normalized start
        // text, it stays true for this attempt even after the text grows again.
        val backtrack = wasBacktracked ||
            GestureLabCourse.normalize(text).length < GestureLabCourse.normalize(hole.startText).length
        backtracked.setValue(backtrack)
        // When the start text already matches the target, the hole only counts after something was deleted.
        val solved = if (!i4.C_2.a) {
            val start = GestureLabCourse.normalize(hole.startText)
            val target = hole.targetText
            // When start and target normalize to different strings, the first text that normalizes
            // to the target solves the hole, with or without backtracking.
            if (start != GestureLabCourse.normalize(target) || backtrack) {
                GestureLabCourse.normalize(text) == GestureLabCourse.normalize(target)
            } else {
                false
            }
        } else {
            false
        }
        if (solved) {
            // Strokes are taken from the reported count if it is above 0, else from the tally's
            // strokes if above 0, else from its edits, and are at least 1. With 0 reported and a
            // tally of 4 edits and 0 strokes, the result is 4: HOLE_IN_ONE for par 4, CLEARED for
            // par 3.
            var strokes = reportedStrokes.getValue()
            if (strokes <= 0) {
                strokes = value.strokes
                if (strokes <= 0) {
                    strokes = value.edits
                }
            }
            if (strokes < 1) {
                strokes = 1
            }
            finalStrokes.t(strokes)
            result.setValue(if (strokes <= hole.par) HoleResult.HOLE_IN_ONE else HoleResult.CLEARED)
            val number = hole.number
            // Hole n sets bit n - 1, so hole 1 gives 1 and hole 9 gives 256; a number outside 1..9
            // passes 0.
            progress.markCleared(if (number in 1..9) 1 shl (number - 1) else 0)
            // Feedback constant 16 is used from SDK 30 on, and 6 before that.
            view.performHapticFeedback(if (Build.VERSION.SDK_INT >= 30) 16 else 6)
        }
    }
}

/**
 * Maps a zone to its label string by ordinal, for ordinals 0 to 5. The label ids do not follow
 * ordinal order, so reordering the enum constants changes which label each zone gets, and a
 * seventh constant throws NoWhenBranchMatchedException.
 */
fun zoneLabelResId(zone: GestureZone): Int =
    when (zone.ordinal) {
        0 -> 2131822099
        1 -> 2131822105
        2 -> 2131822108
        3 -> 2131822107
        4 -> 2131822106
        5 -> 2131822103
        else -> throw NoWhenBranchMatchedException()
    }

/**
 * Returns true when animations count as off. That is the case on SDK 26 and later when
 * ValueAnimator.areAnimatorsEnabled() is false, or on any SDK when the global
 * animator_duration_scale reads 0. A missing setting reads as 1, which counts as enabled.
 */
fun areAnimationsDisabled(context: Context): Boolean {
    var disabled = false
    try {
        // For example, a scale of 0.5 with animators enabled returns false early, while a scale of
        // 0 falls through and sets true.
        if ((Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled()) &&
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0F) != 0.0F
        ) {
            return disabled
        }
        disabled = true
    } catch (e: Exception) {
        // Unreadable settings count as animations enabled.
    }
    return disabled
}

/** The Gesture Lab for Kotlin callers written without the Compose compiler: runs with the current composer. */
fun GestureLabScreen(onExit: () -> Unit, inputMethod: z2.m_2) =
    GestureLabScreen(
        object : Function0<Unit?> {
            // Adapts the plain Unit lambda to Function0<Unit?> by calling it and returning null.
            override fun invoke(): Unit? {
                onExit()
                return null
            }
        },
        inputMethod,
        androidx.compose.runtime.ComposerImpl.current() as i_2,
        0,
    )

/** The hole canvas under the name the atlas's overlays call it. */
fun DrawHoleOverlay(count: Int, modifier: androidx.compose.ui.e_2, composer: androidx.compose.runtime.Composer, changed: Int) =
    HoleCanvas(count, modifier, composer as i_2, changed)

/** The hole canvas for Kotlin callers written without the Compose compiler. */
fun DrawHoleOverlay(count: Int, modifier: androidx.compose.ui.e_2) =
    HoleCanvas(count, modifier, androidx.compose.runtime.ComposerImpl.current() as i_2, 0)
