package app.lorritec.keyboard;

import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Reads the left and right margins for the current orientation and split mode and returns them as
 * Pair(left, right).
 */
public final class MarginPreferenceReader implements Function0 {
    public final SharedPreferences prefs;
    public final boolean landscape;
    public final boolean split;

    public MarginPreferenceReader(SharedPreferences sharedPreferences, boolean z, boolean z2) {
        this.prefs = sharedPreferences;
        this.landscape = z;
        this.split = z2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SharedPreferences sharedPreferences = this.prefs;
        // Both lookups share one predicate and one reader and differ only in the preference key.
        PreferenceKeyPredicate preferenceKeyPredicate = new PreferenceKeyPredicate(sharedPreferences);
        DispatchLambda3 dispatchLambda3 = new DispatchLambda3(3, sharedPreferences);
        boolean z = this.landscape;
        boolean z2 = this.split;
        return new Pair<>(OneHandedLayout.computeSuggestionCount(z, z2, preferenceKeyPredicate, dispatchLambda3, "margin_left"), OneHandedLayout.computeSuggestionCount(z, z2, preferenceKeyPredicate, dispatchLambda3, "margin_right"));
    }
}
