package app.lorritec.keyboard

import components.sliderRow
import components.switchRow

/**
 * The labelled fields of the engine settings rows: inputField a value chosen on [range] in steps of [step], shown
 * with its value; toggleField a switch. Each hands the new value to onChange.
 */
object SettingsFields {
    @JvmStatic
    fun inputField(
        label: String, value: Float, range: ClosedFloatingPointRange<Float>, step: Float, enabled: Boolean, onChange: Function1<*, *>,
        composer: runtime.ComposerHandle, changed: Int, defaults: Int,
    ) = sliderRow(label, null, value, range, step, { call(onChange, it) }, value.toString(), enabled)

    @JvmStatic
    fun toggleField(
        label: String, checked: Boolean, enabled: Boolean, onChange: Function1<*, *>,
        composer: runtime.ComposerHandle, changed: Int, defaults: Int,
    ) = switchRow(label, null, checked, { call(onChange, it) }, enabled)

    @Suppress("UNCHECKED_CAST")
    private fun call(f: Function1<*, *>, value: Any?) {
        (f as Function1<Any?, Any?>).invoke(value)
    }
}
