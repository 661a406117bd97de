/*
 * Builds the theme settings screen: preview cards for built-in and look-based themes, a custom
 * theme editor with a colour picker dialog, XML export of a theme and saving of newly created
 * themes. themeSettingsScreen owns the screen state (current theme id, true-black flag, custom
 * theme list, create/edit/delete dialog state, export text) and hands it to ThemeListContent,
 * whose themeOptionItem draws each option through keyboardPreview. customThemeEditor keeps the
 * edited scheme and the ColorTarget being picked; while a target is set it shows hsvColorEditor,
 * whose pick writes that one field back and clears the target. Each composable ORs one bit slot
 * per argument into `dirty` from the incoming `changed` word, and at its end stores in scope.d a
 * lambda that calls itself again with `changed or 1`.
 */
@file:Suppress("UNCHECKED_CAST")

package app.lorritec.keyboard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import android.content.res.Configuration
import android.net.Uri

import androidx.compose.foundation.layout.LayoutWeightElement

import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.CustomThemeManager
import app.lorritec.keyboard.theme.CustomThemePrefPolicy
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.HexColorText
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.KeyboardLooks
import app.lorritec.keyboard.theme.LayoutThemeTransfer
import app.lorritec.keyboard.theme.LookBackdrop
import app.lorritec.keyboard.theme.ThemeEditorSavers
import app.lorritec.keyboard.theme.ThemeProvider
import app.lorritec.keyboard.theme.ThemeSpec

import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern

object ThemeSettingsUi {
@JvmField
val sectionShape: G.e_2 = G.f_2.a(10f)

// Backdrop images keyed by backdrop, keyboard background ARGB and true-black mode.
val backdropBitmapCache: MutableMap<Triple<LookBackdrop, Int, Boolean>, colorspace.C_2> =
    Collections.synchronizedMap(HashMap())

val previewKeyHeight: Float = 32f

/**
 * Draws one built-in theme as a card: a title row that gains a mark when selected, the theme
 * description, then keyboardKeyRow in the theme's own colours. Selection changes only the border,
 * 2f wide in colors.a instead of 1f in colors.B, and the mark; clicking runs onClick through a
 * stored voice.ActionInvoker(14, onClick).
 */
@JvmStatic
fun themeCard(
    theme: ThemeSettingsActivity.BuiltinTheme,
    selected: Boolean,
    onClick: () -> Unit,
    parent: P.i_2,
    changed: Int,
) {
    val composer = parent.u(330747667)
    // Each argument adds one of two values to its own slot: theme 4 or 2, selected 32 or 16,
    // onClick 256 or 128. Example: theme and onClick take their lower value and selected its
    // higher one, giving 2 | 32 | 128 = 162 before `changed` is ORed in.
    val dirty = (if (composer.F(theme)) 4 else 2) or changed or (if (composer.c(selected)) 32 else 16) or
        (if (composer.l(onClick)) 256 else 128)
    // 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 is 2 + 16 + 128, so the test holds only
    // when all three arguments took their lower values and `changed` sets none of bits 0, 3, 6 or
    // 9. A restart passes `changed or 1`, which sets bit 0, so that pass always draws the card
    // again.
    if ((dirty and 0x2db) == 146 && composer.y()) {
        composer.e()
    } else {
        val colors = composer.n(N.V0_2.a_4) as N.U0_2
        val borderColor = app.animation.P_2.a(if (selected) colors.a else colors.B, null, composer, 384, 10)
        val cardModifier = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f)
        val cardColors = N.m0_2.a(colors.F, colors.q, composer, 0, 12)
        val card = LorriTecShapes.card
        val elevation = N.m0_2.b(0, composer, 62)
        val border = C3.c_2.e(if (selected) 2f else 1f, (borderColor.value as h0.s_2).a)
        composer.f(-1331357304)
        // `dirty and 0x380` isolates onClick's slot, bits 7 to 9; it reads 256 only when onClick
        // took its higher value. Only then, or when composer.g() returns the P.i_2.a_2.a marker,
        // is a new ActionInvoker made and handed to composer.w; otherwise the object composer.g()
        // returned is cast and used.
        val clickChanged = (dirty and 0x380) == 256
        var cachedClick = composer.g()
        if (clickChanged || cachedClick === P.i_2.a_2.a) {
            cachedClick = voice.ActionInvoker(14, onClick)
            composer.w(cachedClick)
        }
        val clickAction = cachedClick as () -> Unit
        composer.S(false)
        N.u0_2.a(clickAction, cardModifier, false, card, cardColors, elevation, border, null,
            X.c_2.b(composer, 1660073342, { _: B.q_2, content: P.i_2, flags: Int ->
                if ((flags and 0x51) == 16 && content.y()) {
                    content.e()
                } else {
                    val modifier = androidx.compose.ui.e_2.a_2.e
                    val padded = androidx.compose.foundation.layout.e_2.f(modifier, 12f)
                    content.f(-483455358)
                    val top = B.b_2.c
                    val start = b0.b_2.a_2.m
                    val columnPolicy = B.p_2.a(top, start, content)
                    // Each column, row and box in this file repeats one sequence: measure policy,
                    // then z() and p() read before E() is checked, H(constructor) or q() chosen by
                    // o(), A2.l_2.B for the policy and the locals, and the hash setter. A new
                    // layout must follow the same order as its neighbours.
                    content.f(-1323940314)
                    val hash = content.z()
                    val locals = content.p()
                    val constructor = w0.e_2.a_2.b_4
                    val columnContent = u0.v_2.a(padded)
                    // When content.E() returns null, A1.d_2.p() runs and a NullPointerException is
                    // thrown, so nothing after this check draws.
                    if (content.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    content.x()
                    if (content.o()) {
                        content.H(constructor)
                    } else {
                        content.q()
                    }
                    val setPolicy = w0.e_2.a_2.g_4
                    A2.l_2.B(content, setPolicy, columnPolicy)
                    val setLocals = w0.e_2.a_2.f_4
                    A2.l_2.B(content, setLocals, locals)
                    val setHash = w0.e_2.a_2.j
                    // The hash setter runs when o() is true or when g() no longer matches the hash
                    // read at the start of this layout.
                    if (content.o() || content.g() != hash) {
                        D1.v_2.e(hash, content, hash, setHash)
                    }
                    J.p0_2.f(0, columnContent, P.H0_2(content), content, 2058660585)
                    val innerModifier = androidx.compose.foundation.layout.e_2.j(
                        androidx.compose.foundation.layout.f_2.d(modifier, 1.0f), 4f, 0.0f, 0.0f, 0.0f, 14)
                    content.f(-483455358)
                    val innerPolicy = B.p_2.a(top, start, content)
                    content.f(-1323940314)
                    val innerHash = content.z()
                    val innerLocals = content.p()
                    val innerContent = u0.v_2.a(innerModifier)
                    if (content.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    content.x()
                    if (content.o()) {
                        content.H(constructor)
                    } else {
                        content.q()
                    }
                    A2.l_2.B(content, setPolicy, innerPolicy)
                    A2.l_2.B(content, setLocals, innerLocals)
                    if (content.o() || content.g() != innerHash) {
                        D1.v_2.e(innerHash, content, innerHash, setHash)
                    }
                    J.p0_2.f(0, innerContent, P.H0_2(content), content, 2058660585)
                    val centerVertically = b0.b_2.a_2.k
                    content.f(693286680)
                    val titlePolicy = B.x0_2.a(B.b_2.a, centerVertically, content)
                    content.f(-1323940314)
                    val titleHash = content.z()
                    val titleLocals = content.p()
                    val titleContent = u0.v_2.a(modifier)
                    if (content.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    content.x()
                    if (content.o()) {
                        content.H(constructor)
                    } else {
                        content.q()
                    }
                    A2.l_2.B(content, setPolicy, titlePolicy)
                    A2.l_2.B(content, setLocals, titleLocals)
                    if (content.o() || content.g() != titleHash) {
                        D1.v_2.e(titleHash, content, titleHash, setHash)
                    }
                    J.p0_2.f(0, titleContent, P.H0_2(content), content, 2058660585)
                    // The title comes from theme.nameRes; LayoutWeightElement(1.0f) gives it all
                    // the row width the mark does not take, so the mark is pushed to the row's
                    // end. coerceAtMost leaves 1.0 unchanged.
                    val title = B0.d_2.B(content, theme.nameRes)
                    val type = LorriTecType
                    val titleSection = type.titleSection
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    N.I5.b(title, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), false), colors.q, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, titleSection, content, 0, 0, 65528)
                    content.f(-2018485655)
                    // Only a selected card adds the 8f spacer and the 18f icon in colors.a,
                    // labelled with R.string.btn_activate; an unselected card keeps the title
                    // alone in the row.
                    if (selected) {
                        p0.c_2.b(content, androidx.compose.foundation.layout.f_2.o(modifier, 8f))
                        N.G1_2.b(P2.e_2.a(), B0.d_2.B(content, R.string.btn_activate),
                            androidx.compose.foundation.layout.f_2.l(modifier, 18f), colors.a, content, 384, 0)
                    }
                    H.i0_2.h(content)
                    // The subtitle comes from theme.descriptionRes and is drawn in colors.s with
                    // type.body under the title row.
                    val subtitle = B0.d_2.B(content, theme.descriptionRes)
                    val body = type.body
                    N.I5.b(subtitle, null, colors.s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, body, content,
                        0, 0, 65530)
                    N.v1_2.g(content)
                    p0.c_2.b(content, androidx.compose.foundation.layout.f_2.f(modifier, 8f))
                    // Passing 0 as `changed` makes keyboardKeyRow work out its own slot for theme
                    // from composer.F(theme).
                    keyboardKeyRow(theme, content, 0)
                    content.C()
                    content.D()
                    content.C()
                    content.C()
                }
                Unit
            }), composer, 100666416, 132)
    }
    // When composer.U() returns a scope, its field d gets a lambda that calls themeCard again with
    // the same four arguments and `changed or 1`; when it returns null no such lambda is stored.
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int -> themeCard(theme, selected, onClick, recomposer, changed or 1) }
    }
}

/** [keyboardKeyRow] as its restart lambda (DispatchLambda3's last kind) calls it, with the composer under its real name. */
@JvmStatic
fun keyboardKeyRow(theme: ThemeSettingsActivity.BuiltinTheme, parent: androidx.compose.runtime.Composer, changed: Int) =
    keyboardKeyRow(theme, parent as P.i_2, changed)

/**
 * Draws five sample keys, Q W E R T, across the full width on theme.backgroundColor inside
 * sectionShape, with a 1f outline in colors.B and 8f padding. Every key has weight 1 and height
 * 32f, so the five split the width equally; keys use theme.keyColor, labels theme.labelColor at
 * size 12.
 */
@JvmStatic
fun keyboardKeyRow(theme: ThemeSettingsActivity.BuiltinTheme, parent: P.i_2, changed: Int) {
    val composer = parent.u(-518946485)
    // Only theme takes a slot here, 4 or 2. Masking with 0xb keeps bits 0, 1 and 3, and the result
    // is 2 only when theme took 2 and `changed` has neither bit 0 nor bit 3; the restart's
    // `changed or 1` therefore always redraws.
    if ((((if (composer.F(theme)) 4 else 2) or changed) and 0xb) == 2 && composer.y()) {
        composer.e()
    } else {
        val modifier = androidx.compose.ui.e_2.a_2.e
        val fillWidth = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
        val shape = sectionShape
        val clipped = B.s0_2.m(fillWidth, shape)
        val keyboardColor = h0.u_2.c(theme.backgroundColor)
        val rectangle = colorspace.J_2.a
        val background = androidx.compose.foundation.c_2.b(clipped, keyboardColor, rectangle)
        val borderWidth = 1f
        val rowModifier = androidx.compose.foundation.layout.e_2.f(A.g_2.g(background, borderWidth,
            (composer.n(N.V0_2.a_4) as N.U0_2).B, shape), 8f)
        // The 4f gap serves three roles: spacing between keys through B.b_2.g, the value given to
        // G.f_2.a for each key's clip and outline, and, through the same shape, the key outline
        // drawn by A.g_2.g.
        val gap = 4f
        val arrangement = B.b_2.g(gap)
        composer.f(693286680)
        val rowPolicy = B.x0_2.a(arrangement, b0.b_2.a_2.j, composer)
        composer.f(-1323940314)
        val hash = composer.P_3
        val locals = composer.O()
        val constructor = w0.e_2.a_2.b_4
        val rowContent = u0.v_2.a(rowModifier)
        composer.x()
        if (composer.O) {
            composer.H(constructor)
        } else {
            composer.q()
        }
        A2.l_2.B(composer, w0.e_2.a_2.g_4, rowPolicy)
        A2.l_2.B(composer, w0.e_2.a_2.f_4, locals)
        val setHash = w0.e_2.a_2.j
        if (composer.O || composer.g() != hash) {
            H.i0_2.g(hash, composer, hash, setHash)
        }
        I.m_2.f(0, rowContent, P.H0_2(composer), composer, 2058660585)
        val rowScope = B.z0_2.a
        composer.f(2061629704)
        for (label in listOf("Q", "W", "E", "R", "T")) {
            val keyModifier = androidx.compose.foundation.c_2.b(B.s0_2.m(androidx.compose.foundation.layout.f_2.f(
                rowScope.a(modifier, 1.0f, true), 32f), G.f_2.a(gap)), h0.u_2.c(theme.keyColor), rectangle)
            val labelColor = theme.labelColor
            // Each key's outline is labelColor passed through h0.s_2.b with 0.3f, drawn 1f wide in
            // the same gap shape as the key fill.
            val keyBox = A.g_2.g(keyModifier, borderWidth, h0.s_2.b(0.3f, h0.u_2.c(labelColor)), G.f_2.a(gap))
            val center = b0.b_2.a_2.e
            composer.f(733328855)
            val keyPolicy = B.g_2.c(center, false, composer)
            composer.f(-1323940314)
            val keyHash = composer.P_3
            val keyLocals = composer.O()
            val keyConstructor = w0.e_2.a_2.b_4
            val keyContent = u0.v_2.a(keyBox)
            composer.x()
            if (composer.O) {
                composer.H(keyConstructor)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, w0.e_2.a_2.g_4, keyPolicy)
            A2.l_2.B(composer, w0.e_2.a_2.f_4, keyLocals)
            val keySetHash = w0.e_2.a_2.j
            if (composer.O || composer.g() != keyHash) {
                H.i0_2.g(keyHash, composer, keyHash, keySetHash)
            }
            I.m_2.f(0, keyContent, P.H0_2(composer), composer, 2058660585)
            N.I5.b(label, null, h0.u_2.c(labelColor), i4.C_2.m(12), J0.m_2.h, null, 0L, null, null, 0L, 0, false, 0,
                0, null, composer, 199680, 0, 131026)
            D1.p_2.f(composer, false, true, false, false)
        }
        D1.p_2.f(composer, false, false, true, false)
        composer.S(false)
    }
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int -> keyboardKeyRow(theme, recomposer, changed or 1) }
    }
}

@JvmStatic
fun colorPickerRow(
    label: String,
    color: Long,
    target: ColorTarget,
    onTargetChange: (ColorTarget) -> Unit,
    parent: P.i_2,
    changed: Int,
) {
    val composer = parent.u(-617480720)
    // Slots: label 4 or 2, color 32 or 16, onTargetChange 2048 or 1024. target takes no slot, so
    // the 256/128 slot between color and onTargetChange is filled only by `changed`. Example: all
    // lower values give 2 | 16 | 1024 = 1042.
    val dirty = changed or (if (composer.F(label)) 4 else 2) or (if (composer.j(color)) 32 else 16) or
        (if (composer.l(onTargetChange)) 2048 else 1024)
    // 1170 is 2 + 16 + 128 + 1024, so with mask 0x16db the test also needs `changed` to carry 128
    // in the third slot, since nothing here sets a bit for target.
    if ((dirty and 0x16db) == 1170 && composer.y()) {
        composer.e()
    } else {
        val modifier = androidx.compose.ui.e_2.a_2.e
        val rowBase = androidx.compose.foundation.layout.f_2.h(androidx.compose.foundation.layout.f_2.d(modifier,
            1.0f), LorriTecDimens.touchTarget, 0.0f, 2)
        composer.f(-1622547502)
        // 0x1c00 isolates onTargetChange's slot, bits 10 to 12; the lambda calling
        // onTargetChange(target) is rebuilt when that slot reads 2048 or composer.g() returns the
        // P.i_2.a_2.a marker, and otherwise the stored one is reused as is.
        val callbackChanged = (dirty and 0x1c00) == 2048
        var cachedSelect = composer.g()
        if (callbackChanged || cachedSelect === P.i_2.a_2.a) {
            cachedSelect = { onTargetChange(target) }
            composer.w(cachedSelect)
        }
        val selectTarget = cachedSelect as () -> Unit
        composer.S(false)
        val clickable = androidx.compose.foundation.g_2.b(rowBase, false, null, null, selectTarget, 7)
        val spacing = 8f
        val rowModifier = androidx.compose.foundation.layout.e_2.h(clickable, 0.0f, spacing, 1)
        val spaceBetween = B.b_2.g
        val centerVertically = b0.b_2.a_2.k
        composer.f(693286680)
        val rowPolicy = B.x0_2.a(spaceBetween, centerVertically, composer)
        composer.f(-1323940314)
        val hash = composer.P_3
        val locals = composer.O()
        val constructor = w0.e_2.a_2.b_4
        val rowContent = u0.v_2.a(rowModifier)
        composer.x()
        if (composer.O) {
            composer.H(constructor)
        } else {
            composer.q()
        }
        val setPolicy = w0.e_2.a_2.g_4
        A2.l_2.B(composer, setPolicy, rowPolicy)
        val setLocals = w0.e_2.a_2.f_4
        A2.l_2.B(composer, setLocals, locals)
        val setHash = w0.e_2.a_2.j
        if (composer.O || composer.g() != hash) {
            H.i0_2.g(hash, composer, hash, setHash)
        }
        I.m_2.f(0, rowContent, P.H0_2(composer), composer, 2058660585)
        val type = LorriTecType
        val body = type.body
        val colorsLocal = N.V0_2.a_4
        val labelColor = (composer.n(colorsLocal) as N.U0_2).q
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
        }
        // The label takes the row's spare width through weight 1, pushing the hex text and swatch
        // to the end; `dirty and 0xe` passes label's own slot bits on to the text call.
        N.I5.b(label, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), false), labelColor, 0L, null, null,
            0L, null, null, 0L, 0, false, 0, 0, body, composer, dirty and 0xe, 0, 65528)
        val swatchArrangement = B.b_2.g(spacing)
        composer.f(693286680)
        val swatchPolicy = B.x0_2.a(swatchArrangement, centerVertically, composer)
        composer.f(-1323940314)
        val swatchHash = composer.P_3
        val swatchLocals = composer.O()
        val swatchContent = u0.v_2.a(modifier)
        composer.x()
        if (composer.O) {
            composer.H(constructor)
        } else {
            composer.q()
        }
        A2.l_2.B(composer, setPolicy, swatchPolicy)
        A2.l_2.B(composer, setLocals, swatchLocals)
        if (composer.O || composer.g() != swatchHash) {
            H.i0_2.g(swatchHash, composer, swatchHash, setHash)
        }
        I.m_2.f(0, swatchContent, P.H0_2(composer), composer, 2058660585)
        // The hex text is HexColorText.display applied to h0.u_2.h(color) with false, drawn in
        // colors.s with type.caption just before the swatch.
        val hex = HexColorText.display(h0.u_2.h(color), false)
        val caption = type.caption
        N.I5.b(hex, null, (composer.n(colorsLocal) as N.U0_2).s, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
            0, caption, composer, 0, 0, 65530)
        val swatchSize = androidx.compose.foundation.layout.f_2.l(modifier, 32f)
        val circle = G.f_2.a
        // The 32f swatch is clipped to G.f_2.a, filled with `color` and outlined 1f in colors.A
        // with the same shape.
        B.g_2.a(A.g_2.g(androidx.compose.foundation.c_2.b(B.s0_2.m(swatchSize, circle), color, colorspace.J_2.a), 1f,
            (composer.n(colorsLocal) as N.U0_2).A, circle), composer, 0)
        composer.S(false)
        composer.S(true)
        D1.p_2.f(composer, false, false, false, true)
        composer.S(false)
        composer.S(false)
    }
    val scope = composer.U()
    if (scope != null) {
        // Restart lambda for this row, called again with the same five arguments and `changed or
        // 1`.
        scope.d = { recomposer: P.i_2, _: Int ->
            colorPickerRow(label, color, target, onTargetChange, recomposer, changed or 1)
        }
    }
}

/** [colorPickerRow] as Kotlin callers call it (ThemeEditorContent): the colour as a Compose Color. */
@androidx.compose.runtime.Composable
fun colorPickerRow(label: String, color: androidx.compose.ui.graphics.Color, target: ColorTarget, onTargetChange: (ColorTarget) -> Unit) =
    colorPickerRow(label, color.value.toLong(), target, onTargetChange, androidx.compose.runtime.currentComposer as P.i_2, 0)

/**
 * Shows a dialog for picking one colour. Hue, saturation, lightness and alpha live in four
 * separate states seeded from `initial`, plus a nullable typed ARGB; a derived state turns them
 * into the shown colour. A card of shape 16f passes all of these, the title and both callbacks to
 * ColorEditorContent, and onDismiss also goes to the dialog call itself.
 */
@JvmStatic
fun hsvColorEditor(
    initial: Long,
    title: String,
    onDismiss: () -> Unit,
    onPick: (h0.s_2) -> Unit,
    parent: P.i_2,
    changed: Int,
) {
    val composer = parent.u(1475490133)
    // Slots: initial 4 or 2, title 32 or 16, onDismiss 256 or 128, onPick 2048 or 1024; the skip
    // test below needs the same 1170 pattern as colorPickerRow.
    val dirty = changed or (if (composer.j(initial)) 4 else 2) or (if (composer.F(title)) 32 else 16) or
        (if (composer.l(onDismiss)) 256 else 128) or (if (composer.l(onPick)) 2048 else 1024)
    if ((dirty and 0x16db) == 1170 && composer.y()) {
        composer.e()
    } else {
        composer.f(1280897262)
        var cachedHue = composer.g()
        val empty = P.i_2.a_2.a
        if (cachedHue === empty) {
            // Hue is seeded from toHsv(initial)[0] only when composer.g() returns the empty
            // marker; a later pass with a different `initial` keeps the state composer.g()
            // returns. Saturation uses index 1, lightness index 2, and alpha comes from
            // h0.s_2.d(initial).
            cachedHue = P.e1_2.o(toHsv(initial)[0])
            composer.w(cachedHue)
        }
        val hue = cachedHue as P.Z_2
        var cachedSaturation = H.y_2.c(composer, false, 1280899822)
        if (cachedSaturation === empty) {
            cachedSaturation = P.e1_2.o(toHsv(initial)[1])
            composer.w(cachedSaturation)
        }
        val saturation = cachedSaturation as P.Z_2
        var cachedLightness = H.y_2.c(composer, false, 1280902350)
        if (cachedLightness === empty) {
            cachedLightness = P.e1_2.o(toHsv(initial)[2])
            composer.w(cachedLightness)
        }
        val lightness = cachedLightness as P.Z_2
        var cachedAlpha = H.y_2.c(composer, false, 1280904745)
        if (cachedAlpha === empty) {
            cachedAlpha = P.e1_2.o(h0.s_2.d(initial))
            composer.w(cachedAlpha)
        }
        val alpha = cachedAlpha as P.Z_2
        var cachedHex = H.y_2.c(composer, false, 1280916333)
        if (cachedHex === empty) {
            // No typed value yet: the colour follows the sliders, which the panel's hex field also moves.
            cachedHex = B0.d_2.q(null, P.e1_2.b)
            composer.w(cachedHex)
        }
        val hexValue = cachedHex as P.c0_2<Int?>
        composer.S(false)
        val hueValue = hue.q()
        val saturationValue = saturation.q()
        val lightnessValue = lightness.q()
        val alphaValue = alpha.q()
        val hex = hexValue.value
        composer.f(1280919087)
        // The four slider values and the typed hex are read before the block, so composer.h and
        // composer.F compare current numbers; any change rebuilds the derived colour state.
        val inputsChanged = composer.h(hueValue) or composer.h(saturationValue) or composer.h(lightnessValue) or
            composer.h(alphaValue) or composer.F(hex)
        var cachedColor = composer.g()
        if (inputsChanged || cachedColor === empty) {
            // A typed hex value wins over the sliders.
            cachedColor = B0.d_2.k {
                val argb = hexValue.value
                // Example: hexValue holds an Int, so h0.u_2.b(argb) gives the colour and the
                // sliders are ignored. When it is null the colour comes from hue, saturation,
                // lightness and alpha read again inside the block, with 16 as the last argument.
                val picked = if (argb != null) {
                    h0.u_2.b(argb)
                } else {
                    h0.s_2.a_2.a(hue.q(), saturation.q(), lightness.q(), alpha.q(), 16)
                }
                h0.s_2(picked)
            }
            composer.w(cachedColor)
        }
        val color = cachedColor as P.b1_2<h0.s_2>
        composer.S(false)
        // `(dirty shr 6) and 0xe` moves onDismiss's slot from bits 7 to 9 down to bits 1 to 3, the
        // first argument's slot, where onDismiss sits in U0.j_2.a; for example 256 shr 6 = 4.
        // 0x180 sets the next slot.
        U0.j_2.a(onDismiss, null, X.c_2.b(composer, 1006487724, { content: P.i_2, flags: Int ->
            if ((flags and 0xb) == 2 && content.y()) {
                content.e()
            } else {
                val cardModifier = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f)
                val cardShape = G.f_2.a(16f)
                N.u0_2.b(cardModifier, cardShape, null, null, null,
                    X.c_2.b(content, 859469726, ColorEditorContent(title, color, hue, hexValue, lightness, saturation,
                        alpha, onDismiss, onPick)), content, 196614, 28)
            }
            Unit
        }), composer, ((dirty shr 6) and 0xe) or 0x180, 2)
    }
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int ->
            hsvColorEditor(initial, title, onDismiss, onPick, recomposer, changed or 1)
        }
    }
}

/** A theme card with only its title, colours, subtitle and click: no actions, export or backdrop. */
@androidx.compose.runtime.Composable
fun keyboardPreview(title: String, scheme: KeyboardColorScheme, subtitle: String?, isCustom: Boolean, selected: Boolean, onClick: () -> Any?) =
    keyboardPreview(title, scheme, subtitle, isCustom, selected, { onClick() }, null, null, null, null, false,
        androidx.compose.runtime.currentComposer as P.i_2, 0, 0)

/**
 * Draws the general theme card used for built-in, look and custom themes. Border and click work as
 * in themeCard; the card body is ThemePreviewCardContent, given the scheme, backdrop, true-black
 * flag, isCustom, export callback, subtitle, colours, title, selected state and both actions.
 * `defaults` marks omitted trailing arguments: 4 subtitle, 0x40 primaryAction, 0x80
 * secondaryAction, 0x100 onExport, 0x200 backdrop, 0x400 trueBlack.
 */
@JvmStatic
fun keyboardPreview(
    title: String,
    scheme: KeyboardColorScheme,
    subtitle: String?,
    isCustom: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    primaryAction: ThemeCardPrimaryAction?,
    secondaryAction: ThemeCardSecondaryAction?,
    onExport: (() -> Unit)?,
    backdrop: LookBackdrop?,
    trueBlack: Boolean,
    parent: P.i_2,
    changed: Int,
    defaults: Int,
) {
    val composer = parent.u(-1953380150)
    val dirtyBase = changed or (if (composer.F(title)) 4 else 2) or (if (composer.F(scheme)) 32 else 16)
    val subtitleDefault = defaults and 4
    // An omitted subtitle puts 0x180 in its slot in place of a test, and the same holds for the
    // actions and export below; selected adds 16384 or 8192 and onClick 131072 or 65536.
    var dirty = (if (subtitleDefault != 0) dirtyBase or 0x180 else dirtyBase or (if (composer.F(subtitle)) 256 else 128)) or
        (if (composer.c(selected)) 16384 else 8192) or (if (composer.l(onClick)) 131072 else 65536)
    val primaryDefault = defaults and 0x40
    dirty = if (primaryDefault != 0) {
        dirty or 0x180000
    } else {
        dirty or (if (composer.l(primaryAction)) 1048576 else 524288)
    }
    val secondaryDefault = defaults and 0x80
    dirty = if (secondaryDefault != 0) {
        dirty or 0xc00000
    } else {
        dirty or (if (composer.l(secondaryAction)) 8388608 else 4194304)
    }
    val exportDefault = defaults and 0x100
    dirty = if (exportDefault != 0) {
        dirty or 0x6000000
    } else {
        dirty or (if (composer.l(onExport)) 67108864 else 33554432)
    }
    val backdropDefault = defaults and 0x200
    if (backdropDefault != 0) {
        dirty = dirty or 0x10000000
    }
    val trueBlackDefault = defaults and 0x400
    // trueBlack gets a second flag word of its own: 6 when omitted, otherwise 4 or 2.
    val dirty1 = if (trueBlackDefault != 0) 6 else if (composer.c(trueBlack)) 4 else 2
    val subtitleArg: String?
    val primaryArg: ThemeCardPrimaryAction?
    val secondaryArg: ThemeCardSecondaryAction?
    val exportArg: (() -> Unit)?
    val backdropArg: LookBackdrop?
    val trueBlackArg: Boolean
    // composer.e() is reached only when backdrop was omitted (bit 0x200), every slot kept by
    // 0x5b6db6db reads its lower value, the trueBlack word masked with 0xb reads 2, and
    // composer.y() is true. On that path the arguments are kept exactly as passed.
    if (backdropDefault == 512 && (0x5b6db6db and dirty) == 306783378 && (dirty1 and 0xb) == 2 && composer.y()) {
        composer.e()
        subtitleArg = subtitle
        primaryArg = primaryAction
        secondaryArg = secondaryAction
        exportArg = onExport
        backdropArg = backdrop
        trueBlackArg = trueBlack
    } else {
        // Omitted arguments become null, or false for trueBlack. The restart lambda below gets
        // these resolved values with the same `defaults`, so an omitted argument stays omitted
        // when the card is drawn again.
        subtitleArg = if (subtitleDefault != 0) null else subtitle
        primaryArg = if (primaryDefault != 0) null else primaryAction
        secondaryArg = if (secondaryDefault != 0) null else secondaryAction
        exportArg = if (exportDefault != 0) null else onExport
        backdropArg = if (backdropDefault != 0) null else backdrop
        trueBlackArg = if (trueBlackDefault != 0) false else trueBlack
        val colors = composer.n(N.V0_2.a_4) as N.U0_2
        val borderColor = app.animation.P_2.a(if (selected) colors.a else colors.B, null, composer, 384, 10)
        val cardModifier = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f)
        val cardColors = N.m0_2.a(colors.F, colors.q, composer, 0, 12)
        val card = LorriTecShapes.card
        val elevation = N.m0_2.b(0, composer, 62)
        val border = C3.c_2.e(if (selected) 2f else 1f, (borderColor.value as h0.s_2).a)
        composer.f(1918931171)
        // 0x70000 isolates onClick's slot, bits 16 to 18; 131072 is its higher value, and only
        // then or on the empty marker is the click lambda rebuilt.
        val clickChanged = (dirty and 0x70000) == 131072
        var cachedClick = composer.g()
        if (clickChanged || cachedClick === P.i_2.a_2.a) {
            cachedClick = { onClick() }
            composer.w(cachedClick)
        }
        val clickAction = cachedClick as () -> Unit
        composer.S(false)
        N.u0_2.a(clickAction, cardModifier, false, card, cardColors, elevation, border, null,
            X.c_2.b(composer, 331399871, ThemePreviewCardContent(scheme, backdropArg, trueBlackArg, isCustom, exportArg,
                subtitleArg, colors, title, selected, primaryArg, secondaryArg)), composer,
            100666416, 132)
    }
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int ->
            keyboardPreview(title, scheme, subtitleArg, isCustom, selected, onClick, primaryArg, secondaryArg, exportArg,
                backdropArg, trueBlackArg, recomposer, changed or 1, defaults)
        }
    }
}

/**
 * Shows the dialog that creates or edits one custom theme. It keeps four states: the name (from
 * editor, 11 and the default name string), the colour scheme (H2.InitialEditorColors from editor
 * and baseline, saved with ThemeEditorSavers colorScheme), the ThemeSpec (EditorStateInit(14,
 * editor)) and the ColorTarget being picked. While pickerTarget holds a value, hsvColorEditor is
 * drawn as well, seeded with that target's current colour.
 */
@JvmStatic
fun customThemeEditor(
    editor: CustomTheme?,
    baseline: KeyboardColorScheme?,
    onDismiss: () -> Unit,
    onSave: (CustomTheme) -> Unit,
    parent: P.i_2,
    changed: Int,
    defaults: Int,
) {
    val composer = parent.u(-1635454290)
    // Bit 2 of `defaults` means baseline was omitted. themeSettingsScreen passes 0 with the
    // current theme's scheme when creating and 2 with null when editing, so an edited theme gets
    // null here.
    val baselineArg = if ((defaults and 2) != 0) null else baseline
    val defaultName = B0.d_2.B(composer, R.string.default_custom_theme)
    val name = i4.C_2.t(arrayOf<Any>(), null, H2.a_2(editor, 11, defaultName), composer, 6) as P.c0_2<String>
    val colorScheme = i4.C_2.s(arrayOf<Any>(), ThemeEditorSavers.INSTANCE.colorScheme, H2.InitialEditorColors(editor, 9, baselineArg),
        composer, 72) as P.c0_2<KeyboardColorScheme>
    val spec = i4.C_2.s(arrayOf<Any>(), ThemeEditorSavers.INSTANCE.spec, EditorStateInit(14, editor), composer, 72) as
        P.c0_2<ThemeSpec>
    val pickerTarget = i4.C_2.t(arrayOf<Any>(), null, K2.InitialPickerTarget(11), composer, 6) as P.c0_2<ColorTarget?>
    // The normalized name is computed again on every pass from name.value and passed to
    // CustomThemeEditorContent next to the raw name state.
    val normalizedName = CustomThemePrefPolicy.normalizedName(name.value)
    U0.j_2.a(onDismiss, null, X.c_2.b(composer, -1881507707, { content: P.i_2, flags: Int ->
        if ((flags and 0xb) == 2 && content.y()) {
            content.e()
        } else {
            val dialogModifier = androidx.compose.foundation.layout.f_2.c(androidx.compose.foundation.layout.f_2.d(
                androidx.compose.ui.e_2.a_2.e, 1.0f), 0.9f)
            val colorsLocal = N.V0_2.a_4
            val cardColors = N.m0_2.a((content.n(colorsLocal) as N.U0_2).G, (content.n(colorsLocal) as N.U0_2).q,
                content, 0, 12)
            val card = LorriTecShapes.card
            val elevation = N.m0_2.b(0, content, 62)
            N.u0_2.b(dialogModifier, card, cardColors, elevation, null,
                X.c_2.b(content, 1888238199, CustomThemeEditorContent(editor, onDismiss, normalizedName, onSave,
                    colorScheme, spec, name, pickerTarget)), content, 196662, 16)
        }
        Unit
    }), composer, 384, 2)
    val target = pickerTarget.value
    if (target != null) {
        val current = colorScheme.value
        // target.ordinal selects the scheme field. This table and the copy table in the pick
        // lambda must list the same 17 fields in the order of ColorTarget's constants; an ordinal
        // above 16 throws NoWhenBranchMatchedException. Example: ordinal 8 seeds the picker with
        // keyBorder.
        val initial = when (target.ordinal) {
            0 -> current.keyDefault
            1 -> current.keyActivated
            2 -> current.keyLocked
            3 -> current.keyModifier
            4 -> current.keySpecial
            5 -> current.keyLabel
            6 -> current.keySubLabel
            7 -> current.keySecondaryLabel
            8 -> current.keyBorder
            9 -> current.keyBorderActivated
            10 -> current.swipeTrail
            11 -> current.ripple
            12 -> current.suggestionText
            13 -> current.suggestionBackground
            14 -> current.suggestionHighConfidence
            15 -> current.keyboardBackground
            16 -> current.keyboardSurface
            else -> throw NoWhenBranchMatchedException()
        }
        val pickerTitle = B0.d_2.B(composer, target.labelRes)
        composer.f(1346380271)
        // The dismiss lambda sets pickerTarget to null; on the next pass `target != null` fails
        // and the picker is no longer drawn, leaving the editor dialog open.
        val targetStateChanged = composer.F(pickerTarget)
        var cachedDismiss = composer.g()
        val empty = P.i_2.a_2.a
        if (targetStateChanged || cachedDismiss === empty) {
            cachedDismiss = { pickerTarget.value = null }
            composer.w(cachedDismiss)
        }
        val dismissPicker = cachedDismiss as () -> Unit
        composer.S(false)
        composer.f(1346382461)
        // The pick lambda captures target as well as both states, so it is rebuilt when the picked
        // target changes and never writes a colour into the previous field.
        val pickChanged = composer.F(colorScheme) or composer.F(target) or composer.F(pickerTarget)
        var cachedPick = composer.g()
        if (pickChanged || cachedPick === empty) {
            cachedPick = { color: h0.s_2 ->
                val picked = androidx.compose.ui.graphics.Color(color.a.toULong())
                val currentScheme = colorScheme.value
                val updated = when (target.ordinal) {
                    0 -> currentScheme.copy(keyDefault = picked)
                    1 -> currentScheme.copy(keyActivated = picked)
                    2 -> currentScheme.copy(keyLocked = picked)
                    3 -> currentScheme.copy(keyModifier = picked)
                    4 -> currentScheme.copy(keySpecial = picked)
                    5 -> currentScheme.copy(keyLabel = picked)
                    6 -> currentScheme.copy(keySubLabel = picked)
                    7 -> currentScheme.copy(keySecondaryLabel = picked)
                    8 -> currentScheme.copy(keyBorder = picked)
                    9 -> currentScheme.copy(keyBorderActivated = picked)
                    10 -> currentScheme.copy(swipeTrail = picked)
                    11 -> currentScheme.copy(ripple = picked)
                    12 -> currentScheme.copy(suggestionText = picked)
                    13 -> currentScheme.copy(suggestionBackground = picked)
                    14 -> currentScheme.copy(suggestionHighConfidence = picked)
                    15 -> currentScheme.copy(keyboardBackground = picked)
                    16 -> currentScheme.copy(keyboardSurface = picked)
                    else -> throw NoWhenBranchMatchedException()
                }
                colorScheme.value = updated
                pickerTarget.value = null
            }
            composer.w(cachedPick)
        }
        val applyPick = cachedPick as (h0.s_2) -> Unit
        composer.S(false)
        // initial.value is the Color's ULong bit pattern; toLong keeps the same 64 bits for
        // hsvColorEditor's Long parameter. changed is 0, so the picker tests its own arguments.
        hsvColorEditor(initial.value.toLong(), pickerTitle, dismissPicker, applyPick, composer, 0)
    }
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int ->
            customThemeEditor(editor, baselineArg, onDismiss, onSave, recomposer, changed or 1, defaults)
        }
    }
}

/**
 * Draws a scheme as a small keyboard: a box in sectionShape on keyboardBackground, an optional
 * backdrop image over it, then a row of Q W E R in keyDefault, keyBorder and keyLabel, and a fifth
 * key filled with the swipe trail colour and labelled R.string.preview_swipe_label.
 */
@JvmStatic
fun keyboardSample(scheme: KeyboardColorScheme, backdrop: LookBackdrop?, trueBlack: Boolean, parent: P.i_2, changed: Int) {
    val composer = parent.u(1862323502)
    composer.F(scheme)
    composer.c(trueBlack)
    composer.f(-598276073)
    val empty = P.i_2.a_2.a
    val image: colorspace.C_2?
    if (backdrop == null) {
        image = null
    } else {
        val tint = h0.u_2.h(scheme.keyboardBackground)
        composer.f(469562814)
        // The key matches backdropBitmapCache's keys: backdrop, the keyboard background as an ARGB
        // Int, and trueBlack. A change in any of them gives a new key and a new image state.
        val key = Triple(backdrop, tint, trueBlack)
        composer.f(-2040499067)
        val keyChanged = composer.F(key)
        var cachedImage = composer.g()
        if (keyChanged || cachedImage === empty) {
            // The state starts with backdropBitmapCache[key], which is null on a miss, so the
            // first draw after a miss shows no image.
            cachedImage = B0.d_2.q(backdropBitmapCache[key], P.e1_2.b)
            composer.w(cachedImage)
        }
        val imageState = cachedImage as P.c0_2<colorspace.C_2?>
        composer.S(false)
        // BackdropBitmapLoader receives the image state, backdrop, tint, trueBlack and key, and
        // key is passed once more as P.G_2.d's last argument.
        P.G_2.d(composer, BackdropBitmapLoader(imageState, backdrop, tint, trueBlack, key, null), key)
        image = imageState.value
        composer.S(false)
    }
    composer.S(false)
    val modifier = androidx.compose.ui.e_2.a_2.e
    val fillWidth = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
    val shape = sectionShape
    val clipped = B.s0_2.m(fillWidth, shape)
    val keyboardColor = h0.u_2.b(h0.u_2.h(scheme.keyboardBackground))
    val rectangle = colorspace.J_2.a
    val background = androidx.compose.foundation.c_2.b(clipped, keyboardColor, rectangle)
    val borderWidth = 1f
    val boxModifier = A.g_2.g(background, borderWidth, (composer.n(N.V0_2.a_4) as N.U0_2).B, shape)
    composer.f(733328855)
    val boxPolicy = B.g_2.c(b0.b_2.a_2.a, false, composer)
    composer.f(-1323940314)
    val hash = composer.P_3
    val locals = composer.O()
    val constructor = w0.e_2.a_2.b_4
    val boxContent = u0.v_2.a(boxModifier)
    composer.x()
    if (composer.O) {
        composer.H(constructor)
    } else {
        composer.q()
    }
    val setPolicy = w0.e_2.a_2.g_4
    A2.l_2.B(composer, setPolicy, boxPolicy)
    val setLocals = w0.e_2.a_2.f_4
    A2.l_2.B(composer, setLocals, locals)
    val setHash = w0.e_2.a_2.j
    if (composer.O || composer.g() != hash) {
        H.i0_2.g(hash, composer, hash, setHash)
    }
    I.m_2.f(0, boxContent, P.H0_2(composer), composer, 2058660585)
    val boxScope = androidx.compose.foundation.layout.b_2.a
    composer.f(1815930915)
    val center = b0.b_2.a_2.e
    // The image is drawn only while the state holds one; its painter is rebuilt only when
    // composer.F(image) reports a different image, with painter.i set to 1 before it is stored.
    if (image != null) {
        val crop = u0.f_2.a_2.a
        val imageModifier = boxScope.d()
        composer.f(-1396260732)
        composer.f(1157296644)
        val imageChanged = composer.F(image)
        var cachedPainter = composer.g()
        if (imageChanged || cachedPainter === empty) {
            val painter = k0.a_2(image, Q0.j_2.b, B.s0_2.a(image.b(), image.a()))
            painter.i = 1
            composer.w(painter)
            cachedPainter = painter
        }
        composer.S(false)
        y.Q_2.a(cachedPainter as k0.a_2, imageModifier, center, crop, 1.0f, null, composer, 24632, 0)
        composer.S(false)
    }
    composer.S(false)
    val rowModifier = androidx.compose.foundation.layout.e_2.f(androidx.compose.foundation.layout.f_2.d(modifier,
        1.0f), 8f)
    val gap = 4f
    val arrangement = B.b_2.g(gap)
    composer.f(693286680)
    val rowPolicy = B.x0_2.a(arrangement, b0.b_2.a_2.j, composer)
    composer.f(-1323940314)
    val rowHash = composer.P_3
    val rowLocals = composer.O()
    val rowContent = u0.v_2.a(rowModifier)
    composer.x()
    if (composer.O) {
        composer.H(constructor)
    } else {
        composer.q()
    }
    A2.l_2.B(composer, setPolicy, rowPolicy)
    A2.l_2.B(composer, setLocals, rowLocals)
    if (composer.O || composer.g() != rowHash) {
        H.i0_2.g(rowHash, composer, rowHash, setHash)
    }
    I.m_2.f(0, rowContent, P.H0_2(composer), composer, 2058660585)
    val rowScope = B.z0_2.a
    composer.f(315850969)
    // Each of the four keys and the trail key below has weight 1 through rowScope.a, so the five
    // share the row width equally.
    for (label in listOf("Q", "W", "E", "R")) {
        val keyBox = A.g_2.g(androidx.compose.foundation.c_2.b(B.s0_2.m(androidx.compose.foundation.layout.f_2.f(
            rowScope.a(modifier, 1.0f, true), 32f), G.f_2.a(gap)), h0.u_2.b(h0.u_2.h(scheme.keyDefault)), rectangle),
            borderWidth, h0.u_2.b(h0.u_2.h(scheme.keyBorder)), G.f_2.a(gap))
        composer.f(733328855)
        val keyPolicy = B.g_2.c(center, false, composer)
        composer.f(-1323940314)
        val keyHash = composer.P_3
        val keyLocals = composer.O()
        val keyConstructor = w0.e_2.a_2.b_4
        val keyContent = u0.v_2.a(keyBox)
        composer.x()
        if (composer.O) {
            composer.H(keyConstructor)
        } else {
            composer.q()
        }
        A2.l_2.B(composer, w0.e_2.a_2.g_4, keyPolicy)
        A2.l_2.B(composer, w0.e_2.a_2.f_4, keyLocals)
        val keySetHash = w0.e_2.a_2.j
        if (composer.O || composer.g() != keyHash) {
            H.i0_2.g(keyHash, composer, keyHash, keySetHash)
        }
        I.m_2.f(0, keyContent, P.H0_2(composer), composer, 2058660585)
        N.I5.b(label, null, h0.u_2.b(h0.u_2.h(scheme.keyLabel)), i4.C_2.m(12), J0.m_2.h, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
        D1.p_2.f(composer, false, true, false, false)
    }
    composer.S(false)
    // Label the trail key with white, near-black or black, whichever contrasts best.
    val trail = h0.s_2.b(1.0f, h0.u_2.b(h0.u_2.h(scheme.swipeTrail)))
    // Example: h0.u_2.g(trail) returns 0.18, so luminance is 0.23, whiteContrast 1.05 / 0.23 ≈
    // 4.57 and darkContrast 0.23 / 0.0533 ≈ 4.32; white wins both tests and h0.s_2.c is used.
    val luminance = h0.u_2.g(trail) + 0.05f
    val whiteContrast = 1.05f / luminance
    val darkContrast = luminance / 0.0533f
    // 4.5 is the contrast threshold. Example with neither reaching it: h0.u_2.g gives 0.185,
    // luminance 0.235, whiteContrast ≈ 4.47, darkContrast ≈ 4.41; luminance / 0.05 is 4.7, larger
    // than 4.47, so the last branch picks h0.s_2.b.
    val trailText = if (whiteContrast >= darkContrast && whiteContrast >= 4.5f) {
        h0.s_2.c
    } else if (darkContrast >= 4.5f) {
        h0.u_2.c(4278848270L)
    } else if (whiteContrast >= luminance / 0.05f) {
        h0.s_2.c
    } else {
        h0.s_2.b
    }
    val trailBox = A.g_2.g(androidx.compose.foundation.c_2.b(B.s0_2.m(androidx.compose.foundation.layout.f_2.h(
        rowScope.a(modifier, 1.0f, true), 32f, 0.0f, 2), G.f_2.a(gap)), trail, rectangle), borderWidth,
        h0.u_2.b(h0.u_2.h(scheme.keyBorder)), G.f_2.a(gap))
    composer.f(733328855)
    val trailPolicy = B.g_2.c(center, false, composer)
    composer.f(-1323940314)
    val trailHash = composer.P_3
    val trailLocals = composer.O()
    val trailConstructor = w0.e_2.a_2.b_4
    val trailContent = u0.v_2.a(trailBox)
    composer.x()
    if (composer.O) {
        composer.H(trailConstructor)
    } else {
        composer.q()
    }
    A2.l_2.B(composer, w0.e_2.a_2.g_4, trailPolicy)
    A2.l_2.B(composer, w0.e_2.a_2.f_4, trailLocals)
    val trailSetHash = w0.e_2.a_2.j
    if (composer.O || composer.g() != trailHash) {
        H.i0_2.g(trailHash, composer, trailHash, trailSetHash)
    }
    I.m_2.f(0, trailContent, P.H0_2(composer), composer, 2058660585)
    N.I5.b(B0.d_2.B(composer, R.string.preview_swipe_label), null, trailText, i4.C_2.m(12), J0.m_2.h, null, 0L, null,
        null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
    D1.p_2.f(composer, false, true, false, false)
    D1.p_2.f(composer, false, true, false, false)
    composer.S(false)
    composer.S(true)
    composer.S(false)
    composer.S(false)
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int -> keyboardSample(scheme, backdrop, trueBlack, recomposer, changed or 1) }
    }
}

/**
 * Unregisters `listener` from `prefs` in dispose(). It removes a listener only if it is the same
 * object that was registered; holding it in a field also keeps a strong reference, while
 * SharedPreferences keeps its listeners only weakly.
 */
class PreferenceListenerDisposable(
    val prefs: SharedPreferences,
    val listener: ThemePreferenceListener,
) : P.D_2 {
    override fun dispose() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/**
 * Draws the scaffold body. It fills the space, applies the scaffold's content padding, adds
 * LorriTecDimens.gutterSettings on both sides and 8f above and below, spaces items 8f apart, and
 * hands every screen state to ThemeSettingsContent for the items.
 */
class ThemeListContent(
    val isSystemNight: Boolean,
    val navigateTo: (String, String) -> Unit,
    val trueBlack: P.c0_2<Boolean>,
    val context: Context,
    val currentTheme: P.c0_2<String>,
    val exportLauncher: c.j_2<String, Uri>,
    val exportXml: P.c0_2<String>,
    val preferences: SharedPreferences,
    val customThemes: P.c0_2<*>,
    val editing: P.c0_2<CustomTheme?>,
    val pendingDelete: P.c0_2<String?>,
) : (B.p0_2, P.i_2, Int) -> Unit {

    override fun invoke(contentPadding: B.p0_2, composer: P.i_2, changed: Int) {
        // The padding is tested only when `changed` has nothing in its first slot (bits 1 to 3);
        // otherwise `changed` is used as is. 0x5b with 18 then requires the padding slot to read 2
        // and bit 0 to be clear.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.F(contentPadding)) 4 else 2) else changed
        if ((dirty and 0x5b) == 18 && composer.y()) {
            composer.e()
        } else {
            val listModifier = androidx.compose.foundation.layout.e_2.e(androidx.compose.foundation.layout.f_2.c,
                contentPadding)
            val gutter = LorriTecDimens.gutterSettings
            val spacing = 8f
            val padding = B.q0_2(gutter.value, spacing, gutter.value, spacing)
            val arrangement = B.b_2.g(spacing)
            C.b_2.a(24960, 234, arrangement, padding, null, composer,
                ThemeSettingsContent(isSystemNight, navigateTo as Function2<*, *, *>, trueBlack, context, currentTheme,
                    exportLauncher, exportXml, preferences, customThemes, editing, pendingDelete), listModifier, null, null, false)
        }
    }

    companion object {
        /**
         * Draws one built-in or look option through keyboardPreview: the name and optional
         * subtitle from resources, the scheme from ThemeProvider for the id and true-black value,
         * and the backdrop from the look's palette. When the provider returns no scheme, nothing
         * is drawn for the option. Export runs through Q2.ExportThemeAction with the option, shown
         * name, context, launcher and export state.
         */
        @JvmStatic
        fun themeOptionItem(
            isSystemNight: Boolean,
            navigateTo: (String, String) -> Unit,
            trueBlack: P.c0_2<Boolean>,
            context: Context,
            currentTheme: P.c0_2<String>,
            exportLauncher: c.j_2<String, Uri>,
            exportXml: P.c0_2<String>,
            option: ThemeSettingsActivity.ThemeOption,
            composer: P.i_2,
            changed: Int,
        ) {
            composer.f(-1011497263)
            val name = B0.d_2.B(composer, option.title)
            composer.f(-1629879484)
            var backdrop: LookBackdrop? = null
            val subtitleRes = option.subtitle
            val subtitle = if (subtitleRes == null) null else B0.d_2.B(composer, subtitleRes)
            composer.C()
            val trueBlackNow = trueBlack.value
            composer.f(-1629877556)
            val id = option.id
            val idOrNightChanged = composer.F(id) or composer.c(isSystemNight)
            // The stored scheme is rebuilt when the id, isSystemNight or the true-black value
            // changes; isSystemNight is not an argument of getColorScheme but still rebuilds it.
            val schemeChanged = composer.c(trueBlackNow) or idOrNightChanged
            var cachedScheme = composer.g()
            val empty = P.i_2.a_2.a
            if (schemeChanged || cachedScheme === empty) {
                cachedScheme = ThemeProvider.getInstance(context).getColorScheme(id, trueBlack.value)
                composer.w(cachedScheme)
            }
            val scheme = cachedScheme as KeyboardColorScheme?
            composer.C()
            composer.f(-1629868115)
            val lookChanged = composer.F(id) or composer.c(isSystemNight)
            var cachedBackdrop = composer.g()
            if (lookChanged || cachedBackdrop === empty) {
                // An unknown id or a null palette leaves backdrop null, and that null is stored
                // too, so the lookup runs again only when the id or isSystemNight changes. The
                // palette is requested with !isSystemNight.
                val look = KeyboardLooks.byId(id)
                if (look != null) {
                    val palette = look.palette(!isSystemNight)
                    if (palette != null) {
                        backdrop = palette.backdrop
                    }
                }
                composer.w(backdrop)
                cachedBackdrop = backdrop
            }
            val lookBackdrop = cachedBackdrop as LookBackdrop?
            composer.C()
            if (scheme != null) {
                val selected = currentTheme.value == id
                composer.f(-1629853225)
                // True when the bits of `changed` kept by 6 read 4, or when `(changed and 0xe) xor
                // 6` exceeds 4 and composer.F(option) reports a change; composer.F is called only
                // in that second case.
                val optionChanged = !((((changed and 0xe) xor 6) <= 4 || !composer.F(option)) && (changed and 6) != 4)
                val clickChanged = composer.F(navigateTo) or optionChanged or composer.F(name)
                var cachedClick = composer.g()
                if (clickChanged || cachedClick === empty) {
                    // The chosen id is stored before navigateTo receives it with the shown name.
                    val select = { currentTheme.value = option.id; navigateTo(option.id, name) }
                    composer.w(select)
                    cachedClick = select
                }
                val onClick = cachedClick as () -> Unit
                composer.C()
                // 192 is 0x40 + 0x80, so primaryAction and secondaryAction count as omitted and
                // become null, while subtitle, export, backdrop and trueBlack are used as passed;
                // isCustom is false for these options.
                keyboardPreview(name, scheme, subtitle, false, selected, onClick, null, null,
                    Q2.ExportThemeAction(option, name, context, exportLauncher, exportXml), lookBackdrop, trueBlack.value, composer,
                    1073744896, 192)
            }
            composer.C()
        }
    }
}

/**
 * Draws the theme settings screen. It reads Context and Configuration, builds the screen state,
 * observes the preferences, collects the custom theme list and draws ScreenFrame.scaffold with a
 * title, back action, two top actions and ThemeListContent. After the scaffold come up to three
 * dialogs (create editor, edit editor, delete confirmation), each drawn only while its state holds
 * a value.
 */
@JvmStatic
fun themeSettingsScreen(
    onBack: () -> Unit,
    navigateTo: (String, String) -> Unit,
    parent: P.i_2,
    changed: Int,
) {
    val composer = parent.u(666713437)
    // Slots: onBack 4 or 2, navigateTo 32 or 16; 0x5b with 18 needs both lower values and bit 0
    // clear, as in ThemeListContent.
    val dirty = changed or (if (composer.l(onBack)) 4 else 2) or (if (composer.l(navigateTo)) 32 else 16)
    if ((dirty and 0x5b) == 18 && composer.y()) {
        composer.e()
    } else {
        val context = composer.n(x0.E_2.b_4) as Context
        val systemNight = AppAppearance.INSTANCE.isSystemNight(composer.n(x0.E_2.a_4) as Configuration)
        composer.f(1859348379)
        var cachedPreferences = composer.g()
        val empty = P.i_2.a_2.a
        if (cachedPreferences === empty) {
            // The preferences object is fetched from DirectBootAwarePreferences only when
            // composer.g() returns the empty marker; later passes use the stored instance.
            cachedPreferences = DirectBootAwarePreferences.get_shared_preferences(context)
            composer.w(cachedPreferences)
        }
        val preferences = cachedPreferences as SharedPreferences
        var cachedTheme = H.y_2.c(composer, false, 1859354364)
        val policy = P.e1_2.b
        if (cachedTheme === empty) {
            // The current theme is seeded from Config.effectiveGlobalTheme and true-black from
            // "look_scene_true_black", default false, both only on the empty marker.
            // PreferenceObserverLambda receives both states, the context and the preferences, with
            // preferences as P.G_2.a's key.
            cachedTheme = B0.d_2.q(Config.effectiveGlobalTheme(context, preferences), policy)
            composer.w(cachedTheme)
        }
        val currentTheme = cachedTheme as P.c0_2<String>
        var cachedTrueBlack = H.y_2.c(composer, false, 1859362586)
        if (cachedTrueBlack === empty) {
            cachedTrueBlack = B0.d_2.q(preferences.getBoolean("look_scene_true_black", false), policy)
            composer.w(cachedTrueBlack)
        }
        val trueBlack = cachedTrueBlack as P.c0_2<Boolean>
        composer.S(false)
        P.G_2.a(preferences, PreferenceObserverLambda(currentTheme, trueBlack, context, preferences), composer)
        composer.f(1859410966)
        var cachedManager = composer.g()
        if (cachedManager === empty) {
            cachedManager = ThemeProvider.getInstance(context).customThemeManager
            composer.w(cachedManager)
        }
        val manager = cachedManager as CustomThemeManager
        composer.S(false)
        // customThemes is the state B0.d_2.i makes from manager.customThemes; its value is read as
        // a List wherever the count is needed.
        val customThemes = B0.d_2.i(manager.customThemes, composer)
        val creating = i4.C_2.t(arrayOf<Any>(), null, K2.InitialCreatingTheme(11), composer, 6) as P.c0_2<Boolean>
        val editing = i4.C_2.s(arrayOf<Any>(), ThemeEditorSavers.INSTANCE.editedTheme, K2.InitialEditedTheme(16), composer, 3144) as
            P.c0_2<CustomTheme?>
        val exportXml = i4.C_2.t(arrayOf<Any>(), null, EmptyStateInit(8), composer, 6) as P.c0_2<String>
        // The launcher asks for "text/xml"; its result handler I2.c_2 gets the context, 8 and
        // exportXml. exportThemeXml fills exportXml before it calls the launcher, so that text is
        // ready when a target comes back.
        val exportLauncher = A.r_2.v(f.b_2("text/xml"), I2.c_2(context, 8, exportXml), composer) as c.j_2<String, Uri>
        val pendingDelete = i4.C_2.t(arrayOf<Any>(), null, P2.InitialPendingDelete(12), composer, 6) as P.c0_2<String?>
        val title = B0.d_2.B(composer, R.string.title_color_palette)
        val actions = X.c_2.b(composer, -1050252816, { _: B.y0_2, content: P.i_2, flags: Int ->
            if ((flags and 0x51) == 16 && content.y()) {
                content.e()
            } else {
                N.F1_2.a(voice.ActionInvoker(15, context), null, false, null, null, ThemeSettingsSingletons.leadingActionIcon,
                    content, 196608, 30)
                content.f(1025280398)
                val creatingChanged = content.F(creating)
                var cachedOpen = content.g()
                if (creatingChanged || cachedOpen === P.i_2.a_2.a) {
                    cachedOpen = S2.SetStateTrue(creating, 7)
                    content.w(cachedOpen)
                }
                val openCreator = cachedOpen as () -> Unit
                content.C()
                // canCreate comes from the number of custom themes and goes to the add button call
                // as its third argument, right after openCreator, which sets `creating` to true
                // through S2.SetStateTrue.
                val canCreate = CustomThemePrefPolicy.canCreate((customThemes.value as List<*>).size)
                val colorsLocal = N.V0_2.a_4
                val iconTint = (content.n(colorsLocal) as N.U0_2).s
                content.f(999008085)
                val unspecified = h0.s_2.k
                // The disabled tint is iconTint passed through h0.s_2.b with 0.38f.
                val disabledTint = h0.s_2.b(0.38f, iconTint)
                val colorScheme = content.n(colorsLocal) as N.U0_2
                content.f(1437915677)
                var defaultColors = colorScheme.U
                // On the first call colorScheme.U is null, so the default button colours are built
                // from transparent and the current content colour and stored on the scheme; later
                // calls find them there.
                if (defaultColors == null) {
                    val contentColor = (content.n(N.b1_2.a_4) as h0.s_2).a
                    val transparent = h0.s_2.j
                    defaultColors = N.E1_2(transparent, contentColor, transparent, h0.s_2.b(0.38f, contentColor))
                    colorScheme.U = defaultColors
                }
                content.C()
                val buttonColors = defaultColors.a(unspecified, iconTint, unspecified, disabledTint)
                content.C()
                N.F1_2.a(openCreator, null, canCreate, buttonColors, null, ThemeSettingsSingletons.addIcon, content,
                    196608, 18)
            }
            Unit
        })
        val listContent = X.c_2.b(composer, -2049022702,
            ThemeListContent(systemNight, navigateTo, trueBlack, context, currentTheme, exportLauncher, exportXml,
                preferences, customThemes, editing, pendingDelete))
        // `(dirty shl 6) and 0x380` moves onBack's slot from bits 1 to 3 up to bits 7 to 9, the
        // slot of scaffold's third argument, which is onBack; for example 4 shl 6 = 256. 0xc36000
        // fills the other argument slots.
        O2.ScreenFrame.scaffold(null, title, onBack, actions, "theme_settings_root", false, listContent, composer,
            ((dirty shl 6) and 0x380) or 0xc36000, 73)
        composer.f(1859922180)
        if (creating.value) {
            val themeId = currentTheme.value
            composer.f(1859924468)
            val idChanged = composer.F(themeId)
            var cachedScheme = composer.g()
            if (idChanged || cachedScheme === empty) {
                // The base colours for a new theme come from getColorScheme with the id alone,
                // without the true-black value, and are rebuilt only when the current theme id
                // changes.
                cachedScheme = ThemeProvider.getInstance(context).getColorScheme(currentTheme.value)
                composer.w(cachedScheme)
            }
            val baseScheme = cachedScheme as KeyboardColorScheme?
            composer.S(false)
            composer.f(1859933616)
            val creatingChanged = composer.F(creating)
            var cachedClose = composer.g()
            if (creatingChanged || cachedClose === empty) {
                cachedClose = { creating.value = false }
                composer.w(cachedClose)
            }
            val closeCreator = cachedClose as () -> Unit
            composer.S(false)
            // A new theme starts with no existing CustomTheme and with the current scheme as
            // baseline (defaults 0); a successful save closes the dialog by clearing `creating` in
            // saveCreatedTheme.
            customThemeEditor(null, baseScheme, closeCreator,
                { theme: CustomTheme -> saveCreatedTheme(preferences, context, manager, creating, customThemes, theme) }, composer, 6, 0)
        }
        composer.S(false)
        val editedTheme = editing.value
        composer.f(1859977439)
        if (editedTheme != null) {
            composer.f(1025735370)
            val editingChanged = composer.F(editing)
            var cachedClose = composer.g()
            if (editingChanged || cachedClose === empty) {
                cachedClose = S2.ClearState(editing, 8)
                composer.w(cachedClose)
            }
            val closeEditor = cachedClose as () -> Unit
            composer.S(false)
            // Editing passes defaults 2, so the baseline is omitted and the editor starts from
            // editedTheme alone; ThemeSaveAction gets the editing state along with the
            // preferences, context, manager and list.
            customThemeEditor(editedTheme, null, closeEditor,
                ThemeSaveAction(preferences, context, manager, editing, customThemes) as (CustomTheme) -> Unit, composer, 8, 2)
        }
        composer.S(false)
        val deleteId = pendingDelete.value
        // While pendingDelete holds an id, the confirmation dialog is drawn. Confirm runs
        // ThemeDeleteAction with that id and the current theme state; cancel and dismiss both set
        // pendingDelete back to null.
        if (deleteId != null) {
            composer.f(1025791663)
            val pendingChanged = composer.F(pendingDelete)
            var cachedDismiss = composer.g()
            if (pendingChanged || cachedDismiss === empty) {
                cachedDismiss = S2.ClearState(pendingDelete, 9)
                composer.w(cachedDismiss)
            }
            val dismissDelete = cachedDismiss as () -> Unit
            composer.S(false)
            N.G_2.a(dismissDelete, X.c_2.b(composer, 1596331964, { content: P.i_2, flags: Int ->
                if ((flags and 0xb) == 2 && content.y()) {
                    content.e()
                } else {
                    N.k0_2.d(ThemeDeleteAction(preferences, context, manager, deleteId, currentTheme, pendingDelete),
                        null, false, null, null, null, null, ThemeSettingsSingletons.confirmLabel, content, 805306368,
                        510)
                }
                Unit
            }), null, X.c_2.b(composer, -369654790, { content: P.i_2, flags: Int ->
                if ((flags and 0xb) == 2 && content.y()) {
                    content.e()
                } else {
                    content.f(1121627022)
                    val stateChanged = content.F(pendingDelete)
                    var cachedCancel = content.g()
                    if (stateChanged || cachedCancel === P.i_2.a_2.a) {
                        cachedCancel = { pendingDelete.value = null }
                        content.w(cachedCancel)
                    }
                    val cancelDelete = cachedCancel as () -> Unit
                    content.C()
                    N.k0_2.d(cancelDelete, null, false, null, null, null, null, ThemeSettingsSingletons.dismissLabel,
                        content, 805306368, 510)
                }
                Unit
            }), ThemeSettingsSingletons.deleteTitle, ThemeSettingsSingletons.deleteText, null, 0L, 0L, 0L, 0L, 0.0f,
                null, composer, 1772592, 16276)
        }
    }
    val scope = composer.U()
    if (scope != null) {
        scope.d = { recomposer: P.i_2, _: Int -> themeSettingsScreen(onBack, navigateTo, recomposer, changed or 1) }
    }
}

/**
 * Builds the XML for one theme, stores it with a trailing newline in xmlState, then starts the
 * launcher with a file name made from the theme name. When LayoutThemeTransfer returns null
 * nothing is stored and the launcher is not started.
 */
@JvmStatic
fun exportThemeXml(
    context: Context,
    launcher: c.j_2<String, Uri>,
    xmlState: androidx.compose.runtime.MutableState<String>,
    themeId: String,
    themeName: String,
) {
    val xml = LayoutThemeTransfer.themeXml(ThemeProvider.getInstance(context), themeId, themeName)
    if (xml != null) {
        xmlState.value = xml + "\n"
        // Runs of characters outside letters, digits, dot, underscore and hyphen become one
        // underscore, then underscores are trimmed from both ends. Example: "My Theme!" becomes
        // "My_Theme_", then "My_Theme", giving "My_Theme-theme.xml"; "!!!" trims to empty and
        // gives "theme-theme.xml".
        val pattern = Pattern.compile("[^A-Za-z0-9._-]+")
        val replaced = pattern.matcher(themeName).replaceAll("_")
        val safeName = replaced.trim('_')
        // The document launcher suggests this file name; the XML is written once a target is picked.
        launcher.J((if (safeName.length == 0) "theme" else safeName) + "-theme.xml")
    }
}

// Returns hue in degrees, saturation and lightness (HSL).
@JvmStatic
fun toHsv(color: Long): FloatArray {
    // Works on the three channel values h0.s_2.h, g and e give for `color`; alpha is ignored here,
    // which is why hsvColorEditor seeds alpha separately.
    val red = h0.s_2.h(color)
    val green = h0.s_2.g(color)
    val blue = h0.s_2.e(color)
    val max = Math.max(red, Math.max(green, blue))
    val min = Math.min(red, Math.min(green, blue))
    val sum = max + min
    val lightness = sum / 2.0f
    var hue = 0.0f
    val saturation: Float
    // Equal channels are a grey: saturation is 0 and hue stays 0. Example: 0.5, 0.5, 0.5 gives [0,
    // 0, 0.5].
    if (max == min) {
        saturation = 0.0f
    } else {
        val delta = max - min
        // Example: max 0.9 and min 0.5 give lightness 0.7, above 0.5, so saturation is 0.4 / (2 -
        // 1.4) ≈ 0.667; with max 1 and min 0, lightness 0.5 uses the sum, giving 1 / 1 = 1.
        saturation = delta / (if (lightness > 0.5f) 2.0f - max - min else sum)
        if (max == red) {
            val base = (green - blue) / delta
            // When green is below blue the base is negative, and adding 6 before the multiply
            // keeps the hue between 0 and 360. Example: 1, 0, 0.5 gives base -0.5 and hue (5.5) ×
            // 60 = 330.
            if (green < blue) {
                hue = 6.0f
            }
            // Example: 1, 0.5, 0 gives base 0.5, no wrap, hue 30.
            hue = (base + hue) * 60.0f
        } else if (max == green) {
            // Green as maximum adds 2 and blue as maximum adds 4, so pure green gives 120 and pure
            // blue 240; when two channels tie for maximum, red is checked first, then green.
            hue = ((blue - red) / delta + 2.0f) * 60.0f
        } else {
            hue = ((red - green) / delta + 4.0f) * 60.0f
        }
    }
    return floatArrayOf(hue, saturation, lightness)
}

/** Saves a newly created custom theme (ActionLambda kind 2): the keyboard is told when the active theme synced. */
private fun saveCreatedTheme(prefs: SharedPreferences, context: Context, manager: CustomThemeManager,
    creating: P.c0_2<Boolean>, customThemes: P.c0_2<*>, theme: CustomTheme) {
    // Saves one new custom theme through CustomThemePrefPolicy. On success it closes the creator
    // and tells the keyboard only when the active theme was synced; on failure the creator stays
    // open and a message is shown.
    val policy = CustomThemePrefPolicy
    // The second preferences file is the package name plus "_preferences", opened with mode 0,
    // which is Context.MODE_PRIVATE.
    val defaultPrefs = context.getSharedPreferences(context.packageName + "_preferences", 0)
    val result = policy.saveCustomTheme(prefs, defaultPrefs, manager, theme)
    if (result.saved) {
        if (result.activeTrailSynced) {
            // setPackage limits the broadcast to receivers in this app's own package.
            context.sendBroadcast(Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED").setPackage(context.packageName))
        }
        creating.value = false
    } else {
        // `creating` is left true here so the editor stays open; the message is built from true
        // and the current number of custom themes and shown with duration 1, which is
        // Toast.LENGTH_LONG.
        Toast.makeText(context, policy.saveFailureMessage(true, (customThemes.value as List<*>).size), 1).show()
    }
}
}
