/*
 * Draws a row of segmented buttons, one for each entry in AppearanceOptions.all, with the button
 * whose option mode equals mode marked as selected. For each option it reuses a remembered
 * ThemeActions click handler, picks a corner shape from the option's position, and resolves twelve
 * colors, taking any that equal the unspecified value from a default set cached on the current
 * scheme. It then emits the button with a SelectedIcon slot and a LabelContent slot. The whole
 * body is skipped when the changed bits match and the composer allows skipping.
 */
package settings

import actions.ThemeActions
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import appearance.ThemeSettings
import labels.LabelContent

/**
 * Renders one segmented button per appearance option; the button whose
 * mode equals [mode] is shown as selected.
 */
class AppearanceModeList(
    val mode: AppAppearanceMode,

    val themeState: ThemeSettings,
    val colorScheme: N.U0_2
) : (N.M3_2, P.i_2, Int) -> Unit {

    /**
     * Casts the remembered value to a click handler, which the compiler cannot check, so the
     * unchecked warning is suppressed here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: N.M3_2, composer: P.i_2, changed: Int) {
        // Fills in the scope bits only when the caller left them unset. For example, changed 0
        // with F(scope) true gives dirty 4, and with F false gives 2.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.F(scope)) 4 else 2) else changed
        // Skips only when the masked bits are exactly 18. Dirty 18 gives 18 and 0x5b = 18, so the
        // body is skipped if y() agrees; dirty 4 gives 0, so the buttons are drawn.
        if ((dirty and 0x5b) == 18 && composer.y()) {
            composer.e()
        } else {
            AppearanceOptions.all.forEachIndexed { index, option ->
                val selected = mode == option.mode
                composer.f(1580354609)
                val settings = themeState
                // Uses the non-short-circuit `or`, so F is called for both settings and option on
                // every pass, even when the first already returns true.
                val invalid = composer.F(settings) or composer.F(option)
                var remembered = composer.g()
                // Builds a new ThemeActions only when an input reports a change or nothing has
                // been stored yet (the sentinel). Otherwise the stored handler is reused.
                if (invalid || remembered === P.i_2.a_2.a) {
                    remembered = ThemeActions(settings, 2, option)
                    composer.w(remembered)
                }
                val onClick = remembered as () -> Unit
                composer.C()
                val count = AppearanceOptions.all.size
                val fullShape = N.E3_2.a(O.y_2.CornerFull, composer) as G.a_2
                var shape: colorspace.O_2 = fullShape
                // A lone option keeps the full shape. With three options, index 0 gets its second
                // and third corner arguments zeroed, index 2 gets its first and fourth zeroed, and
                // index 1 uses colorspace.J_2.a. With two options there is no middle case.
                if (count != 1) {
                    if (index == 0) {
                        val zero = 0f
                        shape = G.a_2.c(fullShape, null, G.c_2(zero), G.c_2(zero), null, 9)
                    } else if (index == count - 1) {
                        val zero = 0f
                        shape = G.a_2.c(fullShape, G.c_2(zero), null, null, G.c_2(zero), 6)
                    } else {
                        shape = colorspace.J_2.a
                    }
                }
                // The button size comes from touchTarget, and each option's testTag is attached so
                // each button carries its own tag.
                val buttonModifier = x0.D0_2.a(
                    androidx.compose.foundation.layout.f_2.h(
                        androidx.compose.ui.e_2.a_2.e,
                        LorriTecDimens.touchTarget,
                        0.0f,
                        2
                    ),
                    option.testTag
                )
                val scheme = colorScheme
                var activeContainer = scheme.c
                // The inactive container does not start from a scheme field; it starts from
                // h0.s_2.j and is replaced by the default only if that equals unspecified.
                var inactiveContainer = h0.s_2.j
                composer.f(132526205)
                // Any scheme color equal to this value counts as unset and is swapped for the
                // matching default below.
                var unspecified = h0.s_2.k
                val current = composer.n(N.V0_2.a_4) as N.U0_2
                var defaults = current.X
                // The defaults are computed only while current.X is null and are then stored on
                // it, so later buttons and later passes reuse the same twelve colors.
                if (defaults == null) {
                    val secondaryContainer = O.f_2.SecondaryContainer
                    val containerColor = N.V0_2.d(current, secondaryContainer)
                    val contentColor = N.V0_2.d(current, O.f_2.OnSecondaryContainer)
                    val outline = O.f_2.Outline
                    val borderColor = N.V0_2.d(current, outline)
                    val onSurface = O.f_2.OnSurface
                    val inactiveContentColor = N.V0_2.d(current, onSurface)
                    val inactiveBorderColor = N.V0_2.d(current, outline)
                    val disabledContainerColor = N.V0_2.d(current, secondaryContainer)
                    // The disabled content and border colors are the onSurface and outline colors
                    // passed through h0.s_2.b with 0.38f and 0.12f.
                    val disabledContentColor = h0.s_2.b(0.38f, N.V0_2.d(current, onSurface))
                    val disabledBorderColor = h0.s_2.b(0.12f, N.V0_2.d(current, outline))
                    val disabledInactiveContentColor = N.V0_2.d(current, onSurface)
                    val disabledInactiveBorderColor = N.V0_2.d(current, outline)
                    val surface = current.p
                    defaults = N.j3_2(
                        containerColor,
                        contentColor,
                        borderColor,
                        surface,
                        inactiveContentColor,
                        inactiveBorderColor,
                        disabledContainerColor,
                        disabledContentColor,
                        disabledBorderColor,
                        surface,
                        disabledInactiveContentColor,
                        disabledInactiveBorderColor
                    )
                    current.X = defaults
                }
                // Each active and inactive slot falls back one by one. For example, if scheme.c
                // equals unspecified, activeContainer becomes defaults.a, while scheme.d is still
                // used as given.
                if (activeContainer == unspecified) {
                    activeContainer = defaults.a
                }
                var activeContent = scheme.d
                if (activeContent == unspecified) {
                    activeContent = defaults.b
                }
                var activeBorder = scheme.a
                if (activeBorder == unspecified) {
                    activeBorder = defaults.c
                }
                if (inactiveContainer == unspecified) {
                    inactiveContainer = defaults.d
                }
                var inactiveContent = scheme.q
                if (inactiveContent == unspecified) {
                    inactiveContent = defaults.e
                }
                var inactiveBorder = scheme.A
                if (inactiveBorder == unspecified) {
                    inactiveBorder = defaults.f
                }
                // These compare unspecified with itself, so for an ordinary color the disabled
                // values come from defaults g through k, and unspecified is then overwritten with
                // defaults.l to serve as the twelfth color.
                val disabledActiveContainer = if (unspecified != unspecified) unspecified else defaults.g
                val disabledActiveContent = if (unspecified != unspecified) unspecified else defaults.h
                val disabledActiveBorder = if (unspecified != unspecified) unspecified else defaults.i
                val disabledInactiveContainer = if (unspecified != unspecified) unspecified else defaults.j
                val disabledInactiveContent = if (unspecified != unspecified) unspecified else defaults.k
                if (unspecified == unspecified) {
                    unspecified = defaults.l
                }
                // The argument order matches the defaults: active, inactive, disabled active,
                // disabled inactive, each as container, content and border.
                val buttonColors = N.j3_2(
                    activeContainer,
                    activeContent,
                    activeBorder,
                    inactiveContainer,
                    inactiveContent,
                    inactiveBorder,
                    disabledActiveContainer,
                    disabledActiveContent,
                    disabledActiveBorder,
                    disabledInactiveContainer,
                    disabledInactiveContent,
                    unspecified
                )
                composer.C()
                // Passes only the scope bits of dirty, plus a fixed flag, down to the button. The
                // icon and label lambdas are given fixed keys so each keeps its identity across
                // passes.
                N.x3_2.a(
                    scope,
                    selected,
                    onClick,
                    shape,
                    buttonModifier,
                    true,
                    buttonColors,
                    null,
                    null,
                    X.c_2.b(composer, 50452339, SelectedIcon(selected)),
                    X.c_2.b(composer, 1273054964, LabelContent(1, option)),
                    composer,
                    (dirty and 0xe) or 0x30000000
                )
            }
        }
    }
}
