package app.lorritec.keyboard.theme

import app.lorritec.keyboard.ContrastUtils.contrastRatio

/**
 * Color math for platform dynamic color (Material You) looks.
 */
internal object LookDynamicColors {

	/**
	 * The dynamic Material roles a palette is derived from.
	 */
	data class MaterialRoles(
		val surfaceContainer: Int,
		val surfaceContainerLowest: Int,
		val surfaceContainerHighest: Int,
		val surfaceBright: Int,
		val secondaryContainer: Int,
		val onSecondaryContainer: Int,
		val primary: Int,
		val onPrimary: Int,
		val onSurface: Int,
		val onSurfaceVariant: Int,
		val outlineVariant: Int,
		/** Optional `outline` role; 0 when absent. Used for the softened sub-hint. */
		val outline: Int = 0,
	)

	private const val OPAQUE_WHITE = 0xFFFFFFFF.toInt()
	private const val OPAQUE_BLACK = 0xFF000000.toInt()

	// True-OLED palette colors.
	const val OLED_BACKGROUND = 0xFF000000.toInt()
	const val OLED_KEY_SURFACE = 0xFF141414.toInt()
	const val OLED_BORDER = 0xFF2E2E2E.toInt()
	const val OLED_LABEL = 0xFFEAEAEA.toInt()
	const val OLED_ACCENT = 0xFF80CBC4.toInt()
	const val OLED_ON_ACCENT = 0xFF00201E.toInt()
	const val OLED_HINT = 0xFF9AA0A6.toInt()

	/** Share of onSurface blended into the popup color in dark mode. */
	const val DARK_POPUP_LIFT = 0.08f

	/** Share of onSurface blended into the pressed key color in dark mode. */
	const val PRESSED_OVERLAY = 0.10f

	/** Minimum contrast of the bar separator against its surface. */
	const val SEPARATOR_MIN_CONTRAST = 1.8

	/** Modifier and pressed surfaces of the true-OLED palette. */
	const val OLED_PRESSED_SURFACE = OLED_BORDER
	const val OLED_MODIFIER_SURFACE = OLED_BORDER

	/** Share of outlineVariant when the hint is blended from outlineVariant and onSurfaceVariant. */
	const val OUTLINE_HINT_BLEND = 0.42f

	private const val SEPARATOR_STEPS = 64

	/**
	 * Keeps RGB and forces alpha to 0xFF.
	 */
	private fun Int.withOpaqueAlpha(): Int =
		(this and 0x00FFFFFF) or (0xFF shl 24)

	/** Opaque blend: [ratio] is the share of [base]; 1 keeps [base], 0 gives [target]. */
	fun blend(base: Int, target: Int, ratio: Float): Int {
		fun ch(shift: Int): Int {
			val t = (target ushr shift) and 0xFF
			val b = (base ushr shift) and 0xFF
			// Rounds to nearest: base 200, target 100, ratio 0.25 gives 100*0.25+100+0.5 = 125.5,
			// so 125.
			return ((b - t) * ratio + t + 0.5f).toInt().coerceIn(0, 255)
		}
		return OPAQUE_BLACK or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
	}

	/**
	 * Composites a translucent separator onto [surface] and, when it falls short of
	 * [min] contrast against it, moves it toward white or black until it does.
	 * A fully transparent separator is returned unchanged.
	 */
	fun crispSeparator(raw: Int, surface: Int, min: Double = SEPARATOR_MIN_CONTRAST): Int {
		// Callers rely on this to keep a template's transparent separator as is.
		if (raw ushr 24 == 0) return raw
		val surf = surface.withOpaqueAlpha()
		val alpha = (raw ushr 24) and 0xFF
		// A translucent separator is first flattened onto the surface by its alpha share, so
		// contrast is measured on what is drawn.
		val composed = if (alpha >= 0xFF) raw else blend(raw, surf, alpha / 255f)
		if (contrastRatio(composed, surf) >= min) return composed
		val darkEnd = OPAQUE_WHITE
		val lightEnd = OPAQUE_BLACK
		// The endpoint with more contrast against the surface is tried first.
		val endpoints = if (contrastRatio(darkEnd, surf) >= contrastRatio(lightEnd, surf)) {
			intArrayOf(darkEnd, lightEnd)
		} else {
			intArrayOf(lightEnd, darkEnd)
		}
		for (endpoint in endpoints) {
			// An endpoint that misses min itself is skipped.
			if (contrastRatio(endpoint, surf) < min) continue
			// Walks from 1/64 toward the endpoint, so the first passing candidate is the smallest
			// shift from composed; step 64 is the endpoint itself.
			for (i in 1..SEPARATOR_STEPS) {
				val candidate = blend(endpoint, composed, i / SEPARATOR_STEPS.toFloat())
				if (contrastRatio(candidate, surf) >= min) return candidate
			}
		}
		// Reached only when neither endpoint clears min; the composed color is then returned below
		// min.
		return composed
	}

	/**
	 * Softened sub-glyph hint for the dynamic scheme.
	 *
	 * Uses the `outline` role, or a blend of outlineVariant toward onSurfaceVariant when
	 * [MaterialRoles.outline] is 0, as long as it reaches 3:1 on both [surface] and
	 * [onAccent]; otherwise returns [MaterialRoles.onSurfaceVariant].
	 *
	 * @param surface key face color
	 * @param onAccent second color the hint must clear (the backdrop in [gboardPalette])
	 * @return the outline hint when it reaches 3:1 on both colors; else onSurfaceVariant
	 */
	fun softenedSubHint(roles: MaterialRoles, surface: Int, onAccent: Int): Int {
		val r = roles.opaque()
		val surf = surface.withOpaqueAlpha()
		val onAcc = onAccent.withOpaqueAlpha()
		// 0 marks the role as absent, so a real transparent-black outline is treated the same way.
		val outline = if (r.outline != 0) {
			r.outline
		} else {
			// 42% outlineVariant, 58% onSurfaceVariant.
			blend(r.outlineVariant, r.onSurfaceVariant, OUTLINE_HINT_BLEND)
		}
		val okSurf = contrastRatio(outline, surf) >= 3.0
		val okAcc = contrastRatio(outline, onAcc) >= 3.0
		return if (okSurf && okAcc) outline else r.onSurfaceVariant
	}

	/** Opaque roles for blend math (dynamic may supply alpha). */
	private fun MaterialRoles.opaque(): MaterialRoles = MaterialRoles(
		surfaceContainer = surfaceContainer.withOpaqueAlpha(),
		surfaceContainerLowest = surfaceContainerLowest.withOpaqueAlpha(),
		surfaceContainerHighest = surfaceContainerHighest.withOpaqueAlpha(),
		surfaceBright = surfaceBright.withOpaqueAlpha(),
		secondaryContainer = secondaryContainer.withOpaqueAlpha(),
		onSecondaryContainer = onSecondaryContainer.withOpaqueAlpha(),
		primary = primary.withOpaqueAlpha(),
		onPrimary = onPrimary.withOpaqueAlpha(),
		onSurface = onSurface.withOpaqueAlpha(),
		onSurfaceVariant = onSurfaceVariant.withOpaqueAlpha(),
		outlineVariant = outlineVariant.withOpaqueAlpha(),
		outline = if (outline == 0) 0 else outline.withOpaqueAlpha(),
	)

	/**
	 * True-OLED dynamic palette: black body with an opaque accent and its legend.
	 *
	 * Falls back to the built-in OLED accent when the seed cannot clear 3:1 on black
	 * or its legend cannot clear 4.5:1 on it, and when the result misses the contrast floors.
	 *
	 * @param template palette supplying separator, latched key and backdrop, or null
	 * @param accentSeed accent color, made opaque
	 */
	fun trueOledPalette(template: LookPalette? = null, accentSeed: Int = OLED_ACCENT): LookPalette {
		val (accent, onAccent) = resolveOledAccent(accentSeed)
		val palette = buildTrueOledPalette(template, accent, onAccent)
		return if (LookContrast.INSTANCE.meetsFloors(palette)) {
			palette
		} else {
			// Safety net: floor-broken seed falls back to built-in OLED.
			buildTrueOledPalette(template, OLED_ACCENT, OLED_ON_ACCENT)
		}
	}

	private fun buildTrueOledPalette(template: LookPalette?, accent: Int, onAccent: Int): LookPalette {
		// A visible template separator is replaced with the crisp OLED border.
		val sep = if (template != null && (template.barSeparator ushr 24) == 0) {
			template.barSeparator
		} else {
			crispSeparator(OLED_BORDER, OLED_BACKGROUND)
		}
		// Latched key colors unless the template has none.
		val hasLatched = template == null || template.latchedKey != 0
		val latchSurface = if (hasLatched) OLED_MODIFIER_SURFACE else 0
		val latchedText = if (hasLatched) OLED_LABEL else 0
		return LookPalette(
			OLED_BACKGROUND,
			OLED_KEY_SURFACE,
			OLED_BORDER,
			accent,
			onAccent,
			OLED_MODIFIER_SURFACE,
			OLED_PRESSED_SURFACE,
			OLED_LABEL,
			accent,
			OLED_LABEL,
			OLED_LABEL,
			onAccent,
			OLED_HINT,
			0,
			OLED_BORDER,
			OLED_BACKGROUND,
			OLED_LABEL,
			accent,
			sep,
			accent,
			OLED_BORDER,
			OLED_LABEL,
			accent,
			onAccent,
			latchSurface,
			latchedText,
			template?.backdrop,
			null,
		)
	}

	/**
	 * True-OLED palette for scene-derived looks. The accent is [scenePalette]'s bar
	 * highlight when readable, else [chosen], else the built-in OLED accent.
	 */
	fun trueOledScenePalette(scenePalette: LookPalette, chosen: Int = OLED_ACCENT): LookPalette {
		val highlight = scenePalette.barHighlight.withOpaqueAlpha()
		val chosenOpaque = chosen.withOpaqueAlpha()
		val accent = if (isReadableOledSceneAccent(highlight)) {
			highlight
		} else if (isReadableOledSceneAccent(chosenOpaque)) {
			chosenOpaque
		} else {
			OLED_ACCENT
		}
		val onAccent = bestOnColor(accent)
		// The scene border stays only if it reaches 3:1 on black.
		val border = if (contrastRatio(scenePalette.keyBorder.withOpaqueAlpha(), OPAQUE_BLACK) >= 3.0) {
			scenePalette.keyBorder.withOpaqueAlpha()
		} else {
			OLED_BORDER
		}
		val sepForOled = if ((scenePalette.barSeparator ushr 24) == 0) {
			scenePalette.barSeparator
		} else {
			crispSeparator(OLED_BORDER, OPAQUE_BLACK)
		}
		// Latched key colors only when the scene palette has a latched key.
		val latchSurface = if (scenePalette.latchedKey != 0) OLED_MODIFIER_SURFACE else 0
		val latchedText = if (scenePalette.latchedKey != 0) OLED_LABEL else 0
		val poly = LookPalette(
			OLED_BACKGROUND,
			OLED_KEY_SURFACE,
			OLED_BORDER,
			OLED_BORDER,
			accent,
			OLED_MODIFIER_SURFACE,
			OLED_PRESSED_SURFACE,
			OLED_LABEL,
			OLED_BORDER,
			OLED_LABEL,
			OLED_LABEL,
			accent,
			OLED_HINT,
			0,
			border,
			OLED_BACKGROUND,
			OLED_LABEL,
			accent,
			sepForOled,
			accent,
			OLED_BORDER,
			OLED_LABEL,
			accent,
			onAccent,
			latchSurface,
			latchedText,
			scenePalette.backdrop,
			null,
		)
		return if (LookContrast.INSTANCE.meetsFloors(poly)) {
			poly
		} else {
			// The scene palette is passed as template, so its transparent separator, latched state
			// and backdrop carry into the fallback.
			buildTrueOledPalette(scenePalette, OLED_ACCENT, OLED_ON_ACCENT)
		}
	}

	private fun resolveOledAccent(seed: Int): Pair<Int, Int> {
		val opaque = seed.withOpaqueAlpha()
		if (contrastRatio(opaque, OPAQUE_BLACK) < 3.0) {
			return OLED_ACCENT to OLED_ON_ACCENT
		}
		val on = bestOnColor(opaque)
		// The legend must reach 4.5:1 here, while scene accents need only 3:1.
		return if (contrastRatio(on, opaque) >= 4.5) {
			opaque to on
		} else {
			OLED_ACCENT to OLED_ON_ACCENT
		}
	}

	/** Scene accent for OLED: needs 3:1 on black, on the OLED border and against its legend. */
	private fun isReadableOledSceneAccent(argb: Int): Boolean {
		val onBlack = contrastRatio(argb, OPAQUE_BLACK) >= 3.0
		val onBorder = contrastRatio(argb, OLED_BORDER) >= 3.0
		val legible = contrastRatio(bestOnColor(argb), argb) >= 3.0
		return onBlack && onBorder && legible
	}

	private fun bestOnColor(fill: Int): Int {
		val dark = OLED_ON_ACCENT
		val light = OPAQUE_WHITE
		val ad = contrastRatio(dark, fill)
		val aw = contrastRatio(light, fill)
		return when {
			// The OLED dark legend wins only at 4.5:1 or more and when it beats white; otherwise
			// black or white by contrast, with ties to black. The result can still fall below
			// 4.5:1.
			ad >= 4.5 && ad >= aw -> dark
			contrastRatio(OPAQUE_BLACK, fill) >= aw -> OPAQUE_BLACK
			else -> OPAQUE_WHITE
		}
	}

	/**
	 * Generates Java overloads for the defaulted parameters.
	 */
	@JvmOverloads
	fun gboardPalette(
		m: MaterialRoles,
		lightMode: Boolean,
		trueDynamic: LookPalette,
		softenAlt: Boolean = m.outline != 0,
		trueOledOnlyAesthetic: Boolean = false,
	): LookPalette {
		// Roles are made opaque once so every contrast check below works on opaque colors.
		val r = m.opaque()
		// The OLED look applies only in dark mode, with primary as the accent seed.
		if (!lightMode && trueOledOnlyAesthetic) {
			return trueOledPalette(trueDynamic, r.primary)
		}
		val keyFaceLight = r.surfaceContainerLowest
		val keyFaceDark = r.surfaceContainerHighest
		val charSurface = if (lightMode) keyFaceLight else r.surfaceBright
		// In dark mode, 10% onSurface is blended into the key face.
		val charHighlight = if (lightMode) keyFaceDark else blend(r.onSurface, charSurface, 0.10f)
		val base = LookPalette(
			r.surfaceContainer,
			charSurface,
			charHighlight,
			r.primary,
			r.onPrimary,
			r.secondaryContainer,
			r.secondaryContainer,
			r.onSecondaryContainer,
			r.primary,
			r.onSurface,
			r.onSecondaryContainer,
			r.onPrimary,
			r.onSurfaceVariant,
			trueDynamic.keyShadow,
			charSurface,
			r.surfaceContainer,
			r.onSurface,
			r.onSurface,
			crispSeparator(r.outlineVariant, r.surfaceContainer),
			r.primary,
			if (lightMode) charSurface else blend(r.onSurface, charSurface, 0.08f),
			r.onSurface,
			r.primary,
			r.onPrimary,
			r.secondaryContainer,
			r.onSecondaryContainer,
			keyShadowDyDp = trueDynamic.keyShadowDyDp,
		)
		if (softenAlt) {
			// surfaceContainer is the second color the hint must clear.
			val softened = softenedSubHint(r, charSurface, r.surfaceContainer)
			// If the hint equals onSurfaceVariant it is treated as not softened, and base is
			// checked instead.
			if (softened != r.onSurfaceVariant) {
				val withSoftenedAlt = base.copy(hint = softened)
				if (LookContrast.INSTANCE.meetsFloors(withSoftenedAlt)) {
					return withSoftenedAlt
				}
			}
		}
		// The supplied palette stays when the derived one misses the floors.
		return if (LookContrast.INSTANCE.meetsFloors(base)) base else trueDynamic
	}
}
