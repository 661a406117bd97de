/*
 * Three switches, for context-aware predictions, next-word prediction and personalized learning.
 * Each one reads its activity state for the checked value. On a change it first writes the new
 * value into that state, so the switch redraws, and then stores it with saveSetting under its own
 * key.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import widgets.SwitchRow
import widgets.saveSetting

/** The input section's advanced prediction panel: where the next words come from and what they learn. */
@Composable
fun SettingsActivity.RecomposeContent() {
    // The state and the stored key must change together; changing only the state would lose the
    // value when the screen is reloaded.
    SwitchRow(
        title = stringResource(R.string.input_context_aware_title),
        summary = null,
        checked = contextAwarePredictionsEnabled.value,
        setChecked = { contextAwarePredictionsEnabled.value = it; saveSetting("context_aware_predictions_enabled", it) },
    )
    SwitchRow(
        title = stringResource(R.string.input_next_word_title),
        summary = null,
        checked = nextWordPredictionEnabled.value,
        setChecked = { nextWordPredictionEnabled.value = it; saveSetting("next_word_prediction_enabled", it) },
    )
    SwitchRow(
        title = stringResource(R.string.input_personalized_learning_title),
        summary = null,
        checked = personalizedLearningEnabled.value,
        setChecked = { personalizedLearningEnabled.value = it; saveSetting("personalized_learning_enabled", it) },
    )
}
