package app.lorritec.keyboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import app.lorritec.settings.PreferenceWriter

/**
 * The neural (CTC) swipe engine's settings: the beam width of its search (ctc_beam_width) and the
 * threads the model runs on (onnx_xnnpack_threads). Every change is written at once and the
 * keyboard reloads.
 */
class CtcSettingsActivity : ComponentActivity() {
    private val prefs by lazy { DirectBootAwarePreferences.get_shared_preferences(this) }

    @JvmField val sizePercentState = mutableIntStateOf(100) as P.a0_2
    @JvmField val stepCountState = mutableIntStateOf(2) as P.a0_2

    /** The beam width under the name its slider callback takes. */
    @JvmField val sliderValue = sizePercentState

    /** The beam-width slider as the float callback sets it: its progress is the beam width. */
    @JvmField val thresholdSlider = BeamSlider()

    inner class BeamSlider {
        var progress: Int
            get() = sizePercentState.intValue
            set(value) { sizePercentState.t(value) }
    }

    /** After the slider moved: the summary shows the state's value; the change is written as the slider's own callback does. */
    fun refreshSummary() = applySettings()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sizePercentState.t(prefs.getInt("ctc_beam_width", 100))
        stepCountState.t(prefs.getInt("onnx_xnnpack_threads", 2))
        O2.ScreenFrame.configureWindow(this, AppAppearance.INSTANCE.isDark(this))
        setContent {
            LorriTecAppTheme {
                val composer = ComposerImpl.current() as P.i_2
                O2.ScreenFrame.scaffold(null, stringResource(R.string.ctc_settings_title), { finish() }, null, "ctc_settings_root", false,
                    X.c_2.b(composer, 0, CtcSettingsContent(this)), composer, 0, 1)
            }
        }
    }

    /** Writes both values, kept in their ranges; the keyboard reloads its settings. */
    fun applySettings() {
        PreferenceWriter.write(this, "ctc_beam_width", sizePercentState.intValue.coerceIn(TuningRanges.ctcBeamWidthRange))
        PreferenceWriter.write(this, "onnx_xnnpack_threads", stepCountState.intValue.coerceIn(TuningRanges.xnnpackThreadsRange))
    }

    /** The screen's body below the top bar. */
    fun content(padding: B.p0_2, composer: runtime.ComposerHandle, changed: Int) {
        val c = composer as P.i_2
        Column(Modifier.fillMaxWidth().padding(padding)) {
            renderSetting(getString(R.string.ctc_section_engine), X.a_2(0, true, { _: Any?, _: Any? ->
                val beam = TuningRanges.ctcBeamWidthRange
                sliderSetting(getString(R.string.ctc_beam_width_title), getString(R.string.ctc_beam_width_summary),
                    sizePercentState.intValue.toFloat(), d4.d_2(beam.first.toFloat(), beam.last.toFloat()), 0,
                    { v: Any? -> sliderValue.t((v as Float).toInt()); applySettings(); Unit },
                    sizePercentState.intValue.toString(), c, 0)
                val threads = TuningRanges.xnnpackThreadsRange
                sliderSetting(getString(R.string.ctc_threads_title), getString(R.string.ctc_threads_summary),
                    stepCountState.intValue.toFloat(), d4.d_2(threads.first.toFloat(), threads.last.toFloat()), threads.last - threads.first - 1,
                    { v: Any? -> stepCountState.t((v as Float).toInt()); applySettings(); Unit },
                    stepCountState.intValue.toString(), c, 0)
                Unit
            }), composer, 0)
            OutlinedButton({ sizePercentState.t(100); stepCountState.t(2); applySettings() }, Modifier.padding(16.dp)) {
                Text(stringResource(R.string.settings_engine_reset))
            }
        }
    }

    fun settingsScreen(padding: B.p0_2, composer: P.i_2, changed: Int) = content(padding, composer as runtime.ComposerHandle, changed)

    /** A titled group of rows. */
    fun renderSetting(title: String, content: X.a_2, composer: androidx.compose.runtime.Composer, changed: Int) =
        engineSettingGroup(title) { content.invoke(composer, 0) }

    /** One slider with its label, hint and the value shown as [valueText]. */
    fun sliderSetting(label: String, hint: String, value: Float, range: d4.d_2, steps: Int, onResult: Function1<*, *>,
                      valueText: String, composer: P.i_2, changed: Int) =
        engineSliderRow(label, hint, value, range, steps, onResult, valueText)

    companion object {
        @JvmField val stability = 8
        @JvmField val contentFlags = 8
        @JvmField val ITEM_INDEX = 8
    }
}

/** A titled group of an engine screen's rows. */
internal fun engineSettingGroup(title: String, rows: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title)
        rows()
    }
}

/** One slider of an engine screen, with its label, hint and the value shown as [valueText]. */
internal fun engineSliderRow(label: String, hint: String, value: Float, range: d4.d_2, steps: Int, onResult: Function1<*, *>,
                             valueText: String) {
    @Suppress("UNCHECKED_CAST") val change = onResult as Function1<Any?, Any?>
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label)
        Text(hint)
        Slider(value, { change.invoke(it) }, Modifier.semantics { contentDescription = label }, valueRange = range, steps = steps)
        Text(valueText)
    }
}
