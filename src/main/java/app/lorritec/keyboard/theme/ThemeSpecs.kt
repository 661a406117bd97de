/*
 * Converts keyboard colors between the flat color scheme, look palettes and role-keyed theme
 * specs, merges specs, and renders a spec back into a scheme and palette. Colors travel as ARGB
 * ints keyed by ThemeColorRole. schemeColors and paletteColors build role maps, ofLook splits a
 * look's light and dark palettes into shared and per-variant maps, flatten collapses them for one
 * variant, resolve layers a primary spec over a secondary, and render fills gaps from a fallback
 * scheme. No function keeps state between calls, and a zero ARGB value stands for "unset" in
 * several optional palette fields.
 */
package app.lorritec.keyboard.theme

import androidx.compose.ui.graphics.Color

/**
 * Pure-function helpers for [ThemeSpec].
 */
object ThemeSpecs {

    /**
     * Build a spec from the flat [KeyboardColorScheme], one role per field.
     * At [render] time, roles with no spec entry fall through to the
     * colors of this scheme.
     */
    fun fromScheme(
        scheme: KeyboardColorScheme,
        name: String? = null,
    ): ThemeSpec = ThemeSpec(
        name = name,
        colors = schemeColors(scheme),
    )

    /** Map each scheme field to its role, as ARGB. */
    fun schemeColors(scheme: KeyboardColorScheme): Map<ThemeColorRole, Int> = mutableMapOf(
        ThemeColorRole.KEY to argbOf(scheme.keyDefault),
        ThemeColorRole.KEY_PRESSED to argbOf(scheme.keyActivated),
        ThemeColorRole.KEY_LOCKED to argbOf(scheme.keyLocked),
        ThemeColorRole.KEY_MODIFIER to argbOf(scheme.keyModifier),
        ThemeColorRole.KEY_SPECIAL to argbOf(scheme.keySpecial),
        ThemeColorRole.LABEL to argbOf(scheme.keyLabel),
        ThemeColorRole.SUB_LABEL to argbOf(scheme.keySubLabel),
        ThemeColorRole.SECONDARY_LABEL to argbOf(scheme.keySecondaryLabel),
        ThemeColorRole.KEY_BORDER to argbOf(scheme.keyBorder),
        ThemeColorRole.KEY_BORDER_PRESSED to argbOf(scheme.keyBorderActivated),
        ThemeColorRole.SWIPE_TRAIL to argbOf(scheme.swipeTrail),
        ThemeColorRole.RIPPLE to argbOf(scheme.ripple),
        ThemeColorRole.BAR_TEXT to argbOf(scheme.suggestionText),
        ThemeColorRole.BAR_BACKGROUND to argbOf(scheme.suggestionBackground),
        ThemeColorRole.BAR_HIGHLIGHT to argbOf(scheme.suggestionHighConfidence),
        ThemeColorRole.KEYBOARD_BACKGROUND to argbOf(scheme.keyboardBackground),
        ThemeColorRole.SURFACE to argbOf(scheme.keyboardSurface),
    )

    // The ARGB int sits in the upper 32 bits of the packed color value.
    private fun argbOf(color: Color): Int = (color.value shr 32).toInt()

    /** Map a look palette to roles; popup and latched roles only when set (non-zero). */
    fun paletteColors(palette: LookPalette): Map<ThemeColorRole, Int> {
        // Holds 25 roles, added even when their palette value is zero. Several palette fields feed
        // more than one role: modifierKey fills KEY_MODIFIER and KEY_SPECIAL, hint fills both
        // label roles, keyBorder fills both border roles, keyPressed also fills RIPPLE, and key
        // also fills SURFACE.
        val map = mutableMapOf(
            ThemeColorRole.KEY to palette.key,
            ThemeColorRole.KEY_PRESSED to palette.keyPressed,
            ThemeColorRole.KEY_LOCKED to palette.keyLocked,
            ThemeColorRole.KEY_MODIFIER to palette.modifierKey,
            ThemeColorRole.KEY_SPECIAL to palette.modifierKey,
            ThemeColorRole.LABEL to palette.label,
            ThemeColorRole.SUB_LABEL to palette.hint,
            ThemeColorRole.SECONDARY_LABEL to palette.hint,
            ThemeColorRole.KEY_BORDER to palette.keyBorder,
            ThemeColorRole.KEY_BORDER_PRESSED to palette.keyBorder,
            ThemeColorRole.SWIPE_TRAIL to palette.swipeTrail,
            ThemeColorRole.RIPPLE to palette.keyPressed,
            ThemeColorRole.BAR_TEXT to palette.barText,
            ThemeColorRole.BAR_BACKGROUND to palette.barBackground,
            ThemeColorRole.BAR_HIGHLIGHT to palette.barHighlight,
            ThemeColorRole.KEYBOARD_BACKGROUND to palette.keyboardBackground,
            ThemeColorRole.SURFACE to palette.key,
            ThemeColorRole.LOCKED_LABEL to palette.lockedLabel,
            ThemeColorRole.ENTER_KEY to palette.enterKey,
            ThemeColorRole.ENTER_LABEL to palette.enterLabel,
            ThemeColorRole.ACTION_KEY to palette.actionKey,
            ThemeColorRole.ACTION_LABEL to palette.actionLabel,
            ThemeColorRole.MODIFIER_LABEL to palette.modifierLabel,
            ThemeColorRole.KEY_SHADOW to palette.keyShadow,
            ThemeColorRole.BAR_SEPARATOR to palette.barSeparator,
        )
        // A zero value, which is fully transparent black, counts as unset and leaves the role out.
        // render then writes 0 for the role, and no popup role counts toward hasPopupStyle.
        if (palette.popup != 0) {
            map[ThemeColorRole.POPUP] = palette.popup
        }
        if (palette.popupLabel != 0) {
            map[ThemeColorRole.POPUP_LABEL] = palette.popupLabel
        }
        if (palette.popupSelected != 0) {
            map[ThemeColorRole.POPUP_SELECTED] = palette.popupSelected
        }
        if (palette.popupSelectedLabel != 0) {
            map[ThemeColorRole.POPUP_SELECTED_LABEL] = palette.popupSelectedLabel
        }
        // Latched roles follow the same zero-means-absent rule as the popup roles.
        if (palette.latchedKey != 0) {
            map[ThemeColorRole.LATCHED_KEY] = palette.latchedKey
        }
        if (palette.latchedLabel != 0) {
            map[ThemeColorRole.LATCHED_LABEL] = palette.latchedLabel
        }
        // The returned map always has the 25 base roles, plus only those popup and latched roles
        // whose value is non-zero.
        return map
    }

    /** Build a spec from [look] with the colors of one [palette]; false flags and empty legends stay unset. */
    fun fromLook(look: KeyboardLook, palette: LookPalette): ThemeSpec = ThemeSpec(
        colors = paletteColors(palette),
        geometry = look.geometry.forPalette(palette),
        functionChars = look.functionChars,
        legends = look.legends,
        pillKeys = look.pillKeys,
        letterKeys = look.letterKeys,
        preview = look.preview,
        hintStyle = look.hintStyle,
        bar = look.bar,
        action = look.action,
        spaceLanguage = look.spaceLanguage.takeIf { it },
        keyLegends = look.keyLegends.takeIf { it.isNotEmpty() },
        shiftFilled = look.shiftFilled.takeIf { it },
    )

    /**
     * Build a spec from both palettes of [look]: roles equal in light and dark
     * go to the base map, the others to the per-variant maps.
     */
    fun ofLook(look: KeyboardLook, name: String? = null): ThemeSpec {
        // Both maps come from the same rules. They can differ in which popup and latched roles are
        // present, because each palette's zeros are dropped on their own.
        val light = paletteColors(look.light)
        val dark = paletteColors(look.dark)
        val shared = LinkedHashMap<ThemeColorRole, Int>()
        val lightOnly = LinkedHashMap<ThemeColorRole, Int>()
        val darkOnly = LinkedHashMap<ThemeColorRole, Int>()
        // Iterating enum entries in declaration order fills the LinkedHashMaps in a fixed order,
        // whatever order the source maps have.
        for (role in ThemeColorRole.entries) {
            val lightColor = light[role]
            val darkColor = dark[role]
            // A role goes to shared only when light has it and dark has the same value. For
            // example, KEY 0xFF202020 in both palettes is shared, but POPUP set only in dark goes
            // only to darkOnly. A role missing from both maps goes nowhere.
            if (lightColor != null && lightColor == darkColor) {
                shared[role] = lightColor
                continue
            }
            if (lightColor != null) {
                lightOnly[role] = lightColor
            }
            if (darkColor != null) {
                darkOnly[role] = darkColor
            }
        }
        // The non-color fields, including geometry via forPalette, are taken from the light
        // palette alone. The colors fromLook computed are then replaced by the three split maps.
        return fromLook(look, look.light).copy(
            name = name,
            colors = shared,
            light = lightOnly,
            dark = darkOnly,
            dynamicColor = look.dynamicColor.takeIf { it },
        )
    }

    /**
     * Flatten [spec] for one variant: its colors become [ThemeSpec.colorsFor]
     * of [dark] and the per-variant maps are cleared.
     */
    fun flatten(spec: ThemeSpec, dark: Boolean): ThemeSpec =
        spec.copy(
            colors = spec.colorsFor(dark),
            light = emptyMap(),
            dark = emptyMap(),
        )

    /**
     * Resolve two specs into one for [dark]: flatten both, lay the primary's
     * colors over the secondary's, and take every other field from the
     * primary when set, else from the secondary.
     */
    fun resolve(primary: ThemeSpec, secondary: ThemeSpec, dark: Boolean): ThemeSpec {
        // Both specs are flattened before merging, so each side's colors for the chosen variant
        // sit in its colors map and its per-variant maps are empty.
        val first = flatten(primary, dark)
        val second = flatten(secondary, dark)
        // In second + first the right-hand map wins on duplicate keys. For example, primary KEY=A
        // with secondary KEY=B and LABEL=C gives KEY=A, LABEL=C. Every other field falls back only
        // when the primary's value is null. Because fromLook stores false flags as null, a
        // secondary's true flag can still show through.
        return ThemeSpec(
            name = first.name ?: second.name,
            colors = second.colors + first.colors,
            geometry = LookGeometry(
                keyGapHorizontal = first.geometry.keyGapHorizontal ?: second.geometry.keyGapHorizontal,
                keyGapVertical = first.geometry.keyGapVertical ?: second.geometry.keyGapVertical,
                cornerRadiusDp = first.geometry.cornerRadiusDp ?: second.geometry.cornerRadiusDp,
                borderWidthDp = first.geometry.borderWidthDp ?: second.geometry.borderWidthDp,
                shadowDyDp = first.geometry.shadowDyDp ?: second.geometry.shadowDyDp,
                labelScale = first.geometry.labelScale ?: second.geometry.labelScale,
                labelWeight = first.geometry.labelWeight ?: second.geometry.labelWeight,
                functionLabelScale = first.geometry.functionLabelScale ?: second.geometry.functionLabelScale,
                equalGaps = first.geometry.equalGaps ?: second.geometry.equalGaps,
                keyFillOpacity = first.geometry.keyFillOpacity ?: second.geometry.keyFillOpacity,
                keyBorderOpacity = first.geometry.keyBorderOpacity ?: second.geometry.keyBorderOpacity,
            ),
            functionChars = first.functionChars ?: second.functionChars,
            legends = first.legends ?: second.legends,
            pillKeys = first.pillKeys ?: second.pillKeys,
            letterKeys = first.letterKeys ?: second.letterKeys,
            preview = first.preview ?: second.preview,
            hintStyle = first.hintStyle ?: second.hintStyle,
            dynamicColor = first.dynamicColor ?: second.dynamicColor,
            bar = first.bar ?: second.bar,
            action = first.action ?: second.action,
            spaceLanguage = first.spaceLanguage ?: second.spaceLanguage,
            keyLegends = first.keyLegends ?: second.keyLegends,
            shiftFilled = first.shiftFilled ?: second.shiftFilled,
        )
    }

    /**
     * Render [spec] into a scheme and palette. Roles the spec lacks take the
     * colors of [scheme].
     */
    fun render(
        spec: ThemeSpec,
        scheme: KeyboardColorScheme = darkKeyboardColorScheme(),
    ): RenderedThemeSpec {
        // Only spec.colors is read here; the spec's light and dark maps are not consulted.
        val colors = spec.colors
        // The fallback map holds exactly the 17 scheme roles from schemeColors.
        val fallback = fromScheme(scheme).colors

        // getValue throws NoSuchElementException for a role missing from the fallback. So diy is
        // only called with the 17 scheme roles, and every other role is read from colors directly
        // with its own default.
        fun diy(role: ThemeColorRole): Int = colors[role] ?: fallback.getValue(role)

        // The Int constructor of Color reads the value as packed ARGB, the reverse of argbOf.
        fun color(role: ThemeColorRole): Color = Color(diy(role))

        val renderedScheme = KeyboardColorScheme(
            keyDefault = color(ThemeColorRole.KEY),
            keyActivated = color(ThemeColorRole.KEY_PRESSED),
            keyLocked = color(ThemeColorRole.KEY_LOCKED),
            keyModifier = color(ThemeColorRole.KEY_MODIFIER),
            keySpecial = color(ThemeColorRole.KEY_SPECIAL),
            keyLabel = color(ThemeColorRole.LABEL),
            keySubLabel = color(ThemeColorRole.SUB_LABEL),
            keySecondaryLabel = color(ThemeColorRole.SECONDARY_LABEL),
            keyBorder = color(ThemeColorRole.KEY_BORDER),
            keyBorderActivated = color(ThemeColorRole.KEY_BORDER_PRESSED),
            swipeTrail = color(ThemeColorRole.SWIPE_TRAIL),
            ripple = color(ThemeColorRole.RIPPLE),
            suggestionText = color(ThemeColorRole.BAR_TEXT),
            suggestionBackground = color(ThemeColorRole.BAR_BACKGROUND),
            suggestionHighConfidence = color(ThemeColorRole.BAR_HIGHLIGHT),
            keyboardBackground = color(ThemeColorRole.KEYBOARD_BACKGROUND),
            keyboardSurface = color(ThemeColorRole.SURFACE),
        )

        // These four values are reused below. key is also the backdrop that the locked and
        // modifier colors are composited onto.
        val key = diy(ThemeColorRole.KEY)
        val hint = diy(ThemeColorRole.SUB_LABEL)
        val background = diy(ThemeColorRole.KEYBOARD_BACKGROUND)
        val pressed = diy(ThemeColorRole.KEY_PRESSED)
        // Locked and modifier colors are composited over the key color so translucent values come
        // out opaque. Optional roles default to 0, lockedLabel falls back to the label color, and
        // barSeparator falls back to the hint RGB at alpha 0x64.
        val palette = LookPalette(
            keyboardBackground = background,
            key = key,
            keyPressed = pressed,
            keyLocked = compositeOver(diy(ThemeColorRole.KEY_LOCKED), key),
            lockedLabel = colors[ThemeColorRole.LOCKED_LABEL] ?: diy(ThemeColorRole.LABEL),
            modifierKey = compositeOver(diy(ThemeColorRole.KEY_MODIFIER), key),
            enterKey = colors[ThemeColorRole.ENTER_KEY] ?: 0,
            enterLabel = colors[ThemeColorRole.ENTER_LABEL] ?: 0,
            actionKey = colors[ThemeColorRole.ACTION_KEY] ?: 0,
            label = diy(ThemeColorRole.LABEL),
            modifierLabel = colors[ThemeColorRole.MODIFIER_LABEL] ?: 0,
            actionLabel = colors[ThemeColorRole.ACTION_LABEL] ?: 0,
            hint = hint,
            keyShadow = colors[ThemeColorRole.KEY_SHADOW] ?: 0,
            keyBorder = diy(ThemeColorRole.KEY_BORDER),
            barBackground = diy(ThemeColorRole.BAR_BACKGROUND),
            barText = diy(ThemeColorRole.BAR_TEXT),
            barHighlight = diy(ThemeColorRole.BAR_HIGHLIGHT),
            barSeparator = colors[ThemeColorRole.BAR_SEPARATOR] ?: defaultSeparator(hint),
            swipeTrail = diy(ThemeColorRole.SWIPE_TRAIL),
            popup = colors[ThemeColorRole.POPUP] ?: 0,
            popupLabel = colors[ThemeColorRole.POPUP_LABEL] ?: 0,
            popupSelected = colors[ThemeColorRole.POPUP_SELECTED] ?: 0,
            popupSelectedLabel = colors[ThemeColorRole.POPUP_SELECTED_LABEL] ?: 0,
            latchedKey = colors[ThemeColorRole.LATCHED_KEY] ?: 0,
            latchedLabel = colors[ThemeColorRole.LATCHED_LABEL] ?: 0,
        )

        // A preview whose shape is NONE is treated as no preview at all, both here and in
        // hasPopupStyle.
        val preview = spec.preview?.takeIf { it.shape != LookPreviewShape.NONE }
        // Only these four roles decide popup styling. Latched roles do not count.
        val popupRoles = listOf(
            ThemeColorRole.POPUP,
            ThemeColorRole.POPUP_LABEL,
            ThemeColorRole.POPUP_SELECTED,
            ThemeColorRole.POPUP_SELECTED_LABEL,
        )
        // A preview, or any popup role the spec sets, counts as a popup style.
        val hasPopupStyle = preview != null || popupRoles.any { colors.containsKey(it) }

        // The arguments are positional, so their order must match the RenderedThemeSpec
        // constructor. Null flags become false, and null sets, lists and functionChars become
        // empty values.
        return RenderedThemeSpec(
            renderedScheme,
            palette,
            spec.geometry,
            spec.functionChars ?: "",
            spec.legends,
            spec.pillKeys ?: emptySet(),
            spec.letterKeys ?: emptySet(),
            preview,
            spec.hintStyle,
            hasPopupStyle,
            spec.dynamicColor == true,
            colors[ThemeColorRole.LABEL_PRESSED] ?: 0,
            spec.bar,
            spec.action,
            spec.spaceLanguage == true,
            spec.keyLegends ?: emptyList(),
            spec.shiftFilled == true,
        )
    }

    /** Composite ARGB [color] over [background]; the result is opaque unless [color] already is. */
    fun compositeOver(color: Int, background: Int): Int {
        // ushr followed by the mask extracts the top byte as 0..255 without sign extension.
        val alpha = color ushr 24 and 0xff
        // An opaque color is returned unchanged, with no rounding applied.
        if (alpha == 255) {
            return color
        }

        // Blends each channel as (bg·(255−a) + c·a + 127) / 255, where +127 rounds to nearest. For
        // example, with a=128, c=255 and bg=0: (0 + 32640 + 127) / 255 = 128. When a=0, the result
        // equals the background channel.
        fun ch(shift: Int): Int =
            ((255 - alpha) * (background ushr shift and 0xff) + (color ushr shift and 0xff) * alpha + 127) / 255

        // The output alpha is forced to 0xff and the background's alpha is ignored, so the result
        // is opaque even over a translucent background.
        return (ch(16) shl 16) or 0xff000000.toInt() or (ch(8) shl 8) or ch(0)
    }

    /** The hint color's RGB at a fixed alpha of 0x64. */
    fun defaultSeparator(hint: Int): Int = (hint and 0xffffff) or 0x64000000
}
