/*
 * Lays out a heading and then, for each KeyGeometry entry in declaration order, a label row with
 * value text, a row with a control bound to isDefault, and a second control whose kind depends on
 * isToggle(). Each shown value comes from valueState, else defaultValues, else 0f, and is clamped
 * to the entry's range. Callbacks live in composer slots and are rebuilt only when their inputs
 * change. Entries without a stored value display as default, and their second control is disabled.
 */
package app.lorritec.keyboard

import P.i_2

import app.entity.SwitchLambda as SliderChanged
import app.settings.backup.SettingsCallback as SwitchChanged
import app.lorritec.keyboard.AlphaMapAction as SettingsSliderStep
import kotlin.math.roundToInt

class SettingsSliderContent(
	val valueState: Z.t_2<KeyGeometry, Float>,
	val defaultValues: Map<KeyGeometry, Float>
) :
	Function2<Any?, Any?, Any?> {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(o1: Any?, o2: Any?): Any? {
		val `$composer`: i_2 = o1 as i_2
		val `$dirty`: Int = (o2 as Number).toInt()
		// e() replaces the whole body only when the bits under mask 11 equal 2 and y() is true;
		// dirty 2 passes the first test, but dirty 3 does not.
		if ((`$dirty` and 11) == 2 && `$composer`.y()) {
			`$composer`.e()
		} else {
			val companionModifier = androidx.compose.ui.e_2.a_2.e
			val modifier = A.r_2.A(
				androidx.compose.foundation.layout.f_2.h(companionModifier, 0f, 420, 1),
				A.r_2.w(`$composer`)
			)
			`$composer`.f(-483455358)
			val columnMeasurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, `$composer`)
			`$composer`.f(-1323940314)
			val compositeKeyHash = `$composer`.z()
			val compositionLocalMap = `$composer`.p()
			val nodeConstructor = w0.e_2.a_2.b_4
			val materializedModifier_ = u0.v_2.a(modifier)
			if (`$composer`.E() == null) {
				A1.d_2.p()
			}
			`$composer`.x()
			if ((`$composer`.o())) {
				`$composer`.H(nodeConstructor)
			} else {
				`$composer`.q()
			}
			A2.l_2.B(`$composer`, w0.e_2.a_2.g_4, columnMeasurePolicy)
			A2.l_2.B(`$composer`, w0.e_2.a_2.f_4, compositionLocalMap)
			val prop = w0.e_2.a_2.j
			if (`$composer`.o() || `$composer`.g() != compositeKeyHash) {
				D1.v_2.e(
					compositeKeyHash,
					`$composer`,
					compositeKeyHash,
					prop
				)
			}
			J.p0_2.f(
				0,
				materializedModifier_,
				P.H0_2(`$composer`),
				`$composer`,
				2058660585
			)
			val s = B0.d_2.B(`$composer`, 2131822540)
			val labelLarge = (`$composer`.n(N.P5.a_4) as N.O5).l
			val onSurface = (`$composer`.n(N.V0_2.a_4) as N.U0_2).s
			N.I5.b(
				s,
				androidx.compose.foundation.layout.e_2.j(companionModifier, 0f, 0f, 0f, 8, 7),
				onSurface,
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
				labelLarge,
				`$composer`,
				48,
				0,
				65528
			)
			`$composer`.f(1127718852)
			// The order of KeyGeometry.entries fixes the row order, and each entry repeats the
			// same nested sequence of composer calls.
			val entries = KeyGeometry.entries
			for (item in entries) {
				val backendValue = valueState.get(item)
				val storedDefault = defaultValues[item]
				val defValue =
					if ((storedDefault != null)) storedDefault else 0f
				// An entry missing from valueState counts as default and shows its defaultValues
				// value, or 0f if that is missing too. For example, no stored value with a default
				// of 50 gives fraction 50 and isDefault true.
				val isDefault = backendValue == null
				var fraction =
					if ((backendValue == null)) defValue else backendValue
				// Both range ends are cast to Float, so a range holding another number type fails
				// here.
				val rangeStart = item.range.e as Float
				val range = item.range
				val rangeEnd = range.f as Float
				// A stored value of 130 in a 0 to 100 range shows as 100; coerceIn throws if the
				// start exceeds the end.
				fraction = fraction.coerceIn(rangeStart, rangeEnd)
				val rowModifier = androidx.compose.foundation.layout.f_2.d(companionModifier, 1f)
				val verticalAlignment = b0.b_2.a_2.k
				`$composer`.f(693286680)
				val _default = B.b_2.a
				val rowMeasurePolicy = B.x0_2.a(_default, verticalAlignment, `$composer`)
				`$composer`.f(-1323940314)
				val compositeKeyHash2 = `$composer`.z()
				val compositionLocalMap2 = `$composer`.p()
				val nodeConstructor2 = w0.e_2.a_2.b_4
				val materializedModifier_2 = u0.v_2.a(rowModifier)
				if (`$composer`.E() == null) {
					A1.d_2.p()
				}
				`$composer`.x()
				if ((`$composer`.o())) {
					`$composer`.H(nodeConstructor2)
				} else {
					`$composer`.q()
				}
				val setMeasurePolicy = w0.e_2.a_2.g_4
				A2.l_2.B(`$composer`, setMeasurePolicy, rowMeasurePolicy)
				val setCompositionLocalMap = w0.e_2.a_2.f_4
				A2.l_2.B(`$composer`, setCompositionLocalMap, compositionLocalMap2)
				val prop2 = w0.e_2.a_2.j
				if (`$composer`.o() || `$composer`.g() != compositeKeyHash2) {
					D1.v_2.e(
						compositeKeyHash2,
						`$composer`,
						compositeKeyHash2,
						prop2
					)
				}
				J.p0_2.f(
					0,
					materializedModifier_2,
					P.H0_2(`$composer`),
					`$composer`,
					2058660585
				)
				val rowScopeInstance = B.z0_2.a
				// Ordinals 0 to 4 each choose a label id, and any other ordinal throws. A new
				// KeyGeometry entry therefore needs a branch here and in the value text below.
				val label = when (item.ordinal) {
					0 -> 2131820688
					1 -> 2131820692
					2 -> 2131820675
					3 -> 2131820667
					4 -> 2131820665
					else -> throw NoWhenBranchMatchedException()
				}
				val string = B0.d_2.B(`$composer`, label)
				val typographyLocal = N.P5.a_4
				val labelStyle = (`$composer`.n(typographyLocal) as N.O5).k
				N.I5.b(
					string,
					rowScopeInstance.a(companionModifier, 1f, true),
					0L,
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
					labelStyle,
					`$composer`,
					0,
					0,
					65532
				)
				// Ordinals 0 and 1 print the raw float with a percent sign, so 50 shows as 50.0%.
				// Ordinal 2 shows nothing. Ordinals 3 and 4 round first, so 12.5 becomes 13 before
				// H.i0_2.d adds the suffix.
				val text = when (item.ordinal) {
					0 -> "$fraction%"
					1 -> "$fraction%"
					2 -> ""
					3 -> H.i0_2.d(
						fraction.roundToInt(),
						"%"
					)
					4 -> H.i0_2.d(
						fraction.roundToInt(),
						"dp"
					)
					else -> throw NoWhenBranchMatchedException()
				}
				val valueStyle = (`$composer`.n(typographyLocal) as N.O5).k
				val valueColor: Long
				// The value text takes one color field while the entry is default and another once
				// it is overridden.
				if ((isDefault)) {
					`$composer`.f(33625144)
					valueColor = (`$composer`.n(N.V0_2.a_4) as N.U0_2).s
					`$composer`.C()
				} else {
					`$composer`.f(33627567)
					valueColor = (`$composer`.n(N.V0_2.a_4) as N.U0_2).a
					`$composer`.C()
				}
				N.I5.b(
					text,
					null,
					valueColor,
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
					valueStyle,
					`$composer`,
					0,
					0,
					65530
				)
				`$composer`.C()
				`$composer`.D()
				`$composer`.C()
				`$composer`.C()
				`$composer`.f(693286680)
				val rowMeasurePolicy3 = B.x0_2.a(_default, verticalAlignment, `$composer`)
				`$composer`.f(-1323940314)
				val compositeKeyHash3 = `$composer`.z()
				val compositionLocalMap3 = `$composer`.p()
				val materializedModifier3 = u0.v_2.a(companionModifier)
				if (`$composer`.E() == null) {
					A1.d_2.p()
				}
				`$composer`.x()
				if ((`$composer`.o())) {
					`$composer`.H(nodeConstructor2)
				} else {
					`$composer`.q()
				}
				A2.l_2.B(`$composer`, setMeasurePolicy, rowMeasurePolicy3)
				A2.l_2.B(`$composer`, setCompositionLocalMap, compositionLocalMap3)
				if (`$composer`.o() || `$composer`.g() != compositeKeyHash3) {
					D1.v_2.e(
						compositeKeyHash3,
						`$composer`,
						compositeKeyHash3,
						prop2
					)
				}
				J.p0_2.f(
					0,
					materializedModifier3,
					P.H0_2(`$composer`),
					`$composer`,
					2058660585
				)
				`$composer`.f(33635970)
				// This callback also depends on the current fraction, so it is rebuilt whenever
				// the shown value changes, as well as when valueState, the entry or the empty slot
				// marker call for it.
				val changed2 = `$composer`.F(valueState) or
						`$composer`.F(item) or `$composer`.h(fraction)
				var value3 = `$composer`.g()
				val emptyValue = i_2.a_2.a
				if (changed2 || value3 === emptyValue) {
					value3 = SettingsSliderStep(valueState, item, fraction)
					`$composer`.w(value3)
				}
				val onDefaultChange = value3 as Function1<Boolean, Unit>
				`$composer`.C()
				N.A0_2.a(
					isDefault,
					onDefaultChange,
					null,
					false,
					null,
					null,
					`$composer`,
					0
				)
				N.I5.b(
					B0.d_2.B(
						`$composer`,
						2131822543
					),
					null,
					0L,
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
					(`$composer`.n(typographyLocal) as N.O5).l,
					`$composer`,
					0,
					0,
					65534
				)
				`$composer`.C()
				`$composer`.D()
				`$composer`.C()
				`$composer`.C()
				if ((item.isToggle())) {
					`$composer`.f(601078469)
					// A toggle entry is on only when its value is exactly 1f; a value such as 0.5f
					// shows as off.
					val enabled2 = fraction == 1f
					val logComplete2 = !isDefault
					`$composer`.f(1127773878)
					val changed = `$composer`.F(valueState) or `$composer`.F(item)
					var value1 = `$composer`.g()
					if (changed || value1 === emptyValue) {
						value1 = SwitchChanged(valueState, 3, item)
						`$composer`.w(value1)
					}
					val onCheckedChange = value1 as Function1<Boolean, Unit>
					`$composer`.C()
					N.R4.a(
						enabled2,
						onCheckedChange,
						null,
						logComplete2,
						null,
						null,
						`$composer`,
						0,
						108
					)
					`$composer`.C()
				} else {
					`$composer`.f(601365622)
					val steps = B.s0_2.Y(item.step, range)
					// The slider can be moved only while valueState holds a value for this entry.
					val enabled3 = !isDefault
					`$composer`.f(1127780965)
					// These callbacks depend only on valueState and the entry, not on the
					// fraction, so the cached instance survives value changes.
					val changed3 = `$composer`.F(valueState) or `$composer`.F(item)
					var valueFile = `$composer`.g()
					if (changed3 || valueFile === emptyValue) {
						valueFile = SliderChanged(valueState, 8, item)
						`$composer`.w(valueFile)
					}
					val onValueChange = valueFile as Function1<Float, Unit>
					`$composer`.C()
					N.e4_2.b(
						fraction,
						onValueChange,
						null,
						enabled3,
						range,
						steps,
						null,
						null,
						`$composer`,
						0,
						452
					)
					`$composer`.C()
				}
			}
			H.i0_2.h(`$composer`)
		}
		return Unit
	}
}
