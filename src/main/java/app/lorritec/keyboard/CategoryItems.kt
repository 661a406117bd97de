package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.runtime.Composer

/**
 * The extra keys of one category in the extra-keys list: item [index] is the key's card with its switch, highlighted
 * when the screen was opened at that key ([initialQuery]).
 */
class CategoryItems(private val entries: List<String>, private val initialQuery: String?, private val labelLookup: PreferenceLookup,
                    private val keyStates: Z.t_2<String, Boolean>, private val query: P.c0_2<String>,
                    private val prefs: SharedPreferences) : Function4<Any?, Int, Composer, Int, Unit> {
    override fun invoke(scope: Any?, index: Int, composer: Composer, changed: Int) {
        val key = entries[index]
        ExtraKeysScreenKt.ExtraKeyItem(key, keyStates[key] ?: false, ExtraKeyPrefSaver(keyStates, key, prefs),
            !initialQuery.isNullOrEmpty() && key.equals(initialQuery, true), composer, 0)
    }
}
