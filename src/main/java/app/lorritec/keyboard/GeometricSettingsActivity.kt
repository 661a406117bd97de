/*
 * Keeps the three geometric swipe settings in Compose states, fills them from preferences in
 * onCreate and shows them as a count slider, two ratio sliders and a reset button. Each change
 * sets a state and then writes all three values through applySettings. sliderValue and widthState
 * hold the same state objects as lowerRatioState and upperRatioState, so either name reads and
 * writes one value.
 */
package app.lorritec.keyboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import app.lorritec.settings.PreferenceWriter
import composable.ComposableFunction

/**
 * The geometric swipe engine's settings: how many candidates it keeps (geo_max_results), how much
 * word frequency weighs (geo_frequency_weight) and how far the stroke's ends sit inside the keys
 * (geo_endpoint_inset_kw, in key widths). Every change is written at once and the keyboard reloads.
 */
class GeometricSettingsActivity : ComponentActivity() {
    /**
     * Fetched on first use, which comes in onCreate after super.onCreate, so the activity's
     * context is ready by then.
     */
    private val prefs by lazy { DirectBootAwarePreferences.get_shared_preferences(this) }

    /**
     * The defaults here, the fallbacks read in onCreate and the reset button's values must stay
     * the same: 10 candidates, weight 0.12, inset 0.3 key widths.
     */
    @JvmField val countState = mutableIntStateOf(10) as P.a0_2
    @JvmField val lowerRatioState = mutableFloatStateOf(0.12f) as P.MutableFloatState
    @JvmField val upperRatioState = mutableFloatStateOf(0.3f) as P.MutableFloatState

    /** The frequency weight under the name its slider callback takes. */
    @JvmField val sliderValue = lowerRatioState

    /** The end inset, a part of a key's width. */
    @JvmField val widthState = upperRatioState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored values replace the defaults before setContent, so the first frame already shows
        // them; a missing key keeps the same default.
        countState.intValue = prefs.getInt("geo_max_results", 10)
        lowerRatioState.floatValue = prefs.getFloat("geo_frequency_weight", 0.12f)
        upperRatioState.floatValue = prefs.getFloat("geo_endpoint_inset_kw", 0.3f)
        O2.ScreenFrame.configureWindow(this, AppAppearance.INSTANCE.isDark(this))
        setContent {
            LorriTecAppTheme {
                GeometricSettingsContent2(this).invoke(ComposerImpl.current() as P.i_2, 0)
            }
        }
    }

    /** Writes the three values; the keyboard reloads its settings. */
    fun applySettings() {
        // All three keys are written on every change, not only the one that moved.
        PreferenceWriter.write(this, "geo_max_results", countState.intValue)
        PreferenceWriter.write(this, "geo_frequency_weight", lowerRatioState.floatValue)
        PreferenceWriter.write(this, "geo_endpoint_inset_kw", upperRatioState.floatValue)
    }

    fun saveSettings() = applySettings()

    /** The screen's body below the top bar. */
    fun SettingsContent(padding: B.p0_2, composer: P.i_2, changed: Int) {
        Column(Modifier.fillMaxWidth().padding(padding)) {
            // Count slider over 1 to 30 with 28 inner steps: 30 stops one apart, so truncating the
            // Float with toInt keeps the chosen whole number.
            Section(getString(R.string.geo_section_candidates), ComposableFunction(0, true, SettingsFieldAction(this@GeometricSettingsActivity,
                getString(R.string.geo_max_results_title), getString(R.string.geo_max_results_summary), countState.intValue.toFloat(),
                d4.d_2(1f, 30f), 28, { v: Any? -> countState.intValue = (v as Float).toInt(); applySettings(); Unit },
                countState.intValue.toString(), 0)), composer, 0)
            // Weight slider over 0 to 1 with 19 inner steps gives 21 stops 0.05 apart; its label
            // shows two decimals, for example 0.12 before any move.
            Section(getString(R.string.geo_section_scoring), ComposableFunction(0, true, { c: Any?, _: Any? ->
                sliderRow(getString(R.string.geo_frequency_weight_title), getString(R.string.geo_frequency_weight_summary),
                    lowerRatioState.floatValue, d4.d_2(0f, 1f), 19, { v: Any? -> sliderValue.floatValue = v as Float; saveSettings(); Unit },
                    "%.2f".format(lowerRatioState.floatValue), c as P.i_2, 0)
                // Inset slider over 0 to 0.5 with 9 inner steps gives 11 stops, again 0.05 apart.
                sliderRow(getString(R.string.geo_endpoint_inset_title), getString(R.string.geo_endpoint_inset_summary),
                    upperRatioState.floatValue, d4.d_2(0f, 0.5f), 9, { v: Any? -> widthState.m(v as Float); applySettings(); Unit },
                    "%.2f".format(upperRatioState.floatValue), c, 0)
                Unit
            }), composer, 0)
            // Reset sets the states back to the defaults and writes them, so the sliders and
            // preferences change together.
            OutlinedButton({
                countState.intValue = 10; lowerRatioState.floatValue = 0.12f; upperRatioState.floatValue = 0.3f; applySettings()
            }, Modifier.padding(16.dp)) { Text(stringResource(R.string.settings_engine_reset)) }
        }
    }

    /**
     * Same body as SettingsContent under a second name.
     */
    fun screenContent(padding: B.p0_2, composer: P.i_2, changed: Int) = SettingsContent(padding, composer, changed)

    /** A titled group of rows. */
    fun Section(title: String, content: ComposableFunction, composer: androidx.compose.runtime.Composer, changed: Int) =
        engineSettingGroup(title) { content.invoke(composer, 0) }

    /** One slider with its title, summary and the value shown as [label]. */
    fun sliderRow(title: String, summary: String, value: Float, range: d4.d_2, steps: Int, onChange: Function1<*, *>,
                  label: String, composer: P.i_2, changed: Int) =
        engineSliderRow(title, summary, value, range, steps, onChange, label)

    companion object {
        @JvmField val `$stable` = 8
        @JvmField val stableFlags = 8
        @JvmField val stability = 8
    }
}
