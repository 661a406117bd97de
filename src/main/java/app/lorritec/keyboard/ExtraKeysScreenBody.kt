package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import diff.ExtraKeysResetDiff

/**
 * The extra-keys screen under its top bar: the search field, the keys of each category with their switches
 * (a key named by the query the screen was opened with is highlighted) and the reset button when keys differ
 * from their defaults.
 */
class ExtraKeysScreenBody(private val hostState: N.r4_2, private val categories: Map<Int, List<String>>,
                          private val query: MutableState<String>, private val colorScheme: N.U0_2,
                          private val keyStates: Z.t_2<String, Boolean>, private val diff: ExtraKeysResetDiff,
                          private val dialogState: MutableState<Boolean>, private val initialQuery: String?,
                          private val labelLookup: PreferenceLookup, private val prefs: SharedPreferences) :
    Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        Column(Modifier.padding(padding)) {
            hostState.current?.let { bar ->
                Row {
                    Text(bar.message)
                    TextButton(onClick = { bar.performAction() }) { Text(bar.actionLabel.orEmpty()) }
                }
            }
            OutlinedTextField(query.value, { query.value = it }, label = { Text(stringResource(R.string.search_hint)) })
            if (diff.values.isNotEmpty()) {
                TextButton(onClick = { dialogState.value = true }) { Text(stringResource(R.string.extra_keys_reset)) }
            }
            for ((title, keys) in categories) {
                Text(stringResource(title))
                for (key in keys) {
                    ExtraKeysScreenKt.ExtraKeyItem(key, keyStates[key] ?: false, ExtraKeyPrefSaver(keyStates, key, prefs),
                        !initialQuery.isNullOrEmpty() && key.equals(initialQuery, true), composer, 0)
                }
            }
        }
    }
}
