/*
 * Supplies the left and right margins as a pair. Each is computed by
 * OneHandedLayout.computeSuggestionCount from the saved preferences for the given orientation and
 * split mode.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MarginPreferenceReader implements Function0<Pair<Integer, Integer>> {
    public final SharedPreferences prefs;
    public final boolean landscape;
    public final boolean split;

    public MarginPreferenceReader(SharedPreferences sharedPreferences, boolean z, boolean z2) {
        this.prefs = sharedPreferences;
        this.landscape = z;
        this.split = z2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Pair<Integer, Integer> invoke() {
        SharedPreferences sharedPreferences = this.prefs;
        PreferenceKeyPredicate preferenceKeyPredicate = new PreferenceKeyPredicate(sharedPreferences);
        // Each key is read through Config.Companion.safeGetInt with the default that
        // computeSuggestionCount supplies.
        Function2<String, Integer, Integer> reader = (key, def) -> Config.Companion.safeGetInt(sharedPreferences, key, def);
        boolean z = this.landscape;
        boolean z2 = this.split;
        // Both sides share the same predicate, reader and flags, and only the key differs; the
        // left value comes first in the pair.
        return new Pair<>(OneHandedLayout.computeSuggestionCount(z, z2, preferenceKeyPredicate, reader, "margin_left"), OneHandedLayout.computeSuggestionCount(z, z2, preferenceKeyPredicate, reader, "margin_right"));
    }
}
