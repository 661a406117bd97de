/*
 * Shared-preferences listener that keeps two shared state holders in step with stored settings. A
 * change to the "layouts" key re-syncs the layouts state. A change to any key in Config's global
 * theme key list recomputes the effective global theme into the theme state. The two checks are
 * independent, so one key could trigger both.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.collections.CollectionsKt;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Context context;
    public final SharedPreferences prefs;
    public final P.c0_2 layoutsState;
    public final P.c0_2 themeState;

    public PreferencesChangeListener(P.c0_2 layoutsState, P.c0_2 themeState, Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.prefs = sharedPreferences;
        this.layoutsState = layoutsState;
        this.themeState = themeState;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key skips this branch. The cheap hashCode test runs before equals, and equals
        // confirms the match so that a hash collision cannot trigger a sync.
        if (key != null && key.hashCode() == -41653623 && key.equals("layouts")) {
            // Syncs from the preferences captured at construction, not from the sharedPreferences
            // argument.
            LayoutManagerScreenKt.syncLayouts(this.layoutsState, this.prefs);
        }
        Config.Companion companion = Config.Companion;
        // contains is also evaluated when key is null. That null is then looked up in the key list
        // instead of being rejected.
        if (CollectionsKt.contains((Iterable) companion.getGlobalThemePrefKeys$LorriTec_release(), key)) {
            // Recomputes the theme from the stored context and preferences rather than reading the
            // changed key's value. Any of the theme keys therefore yields one consistent result.
            String it = companion.effectiveGlobalTheme$LorriTec_release(this.context, this.prefs);
            this.themeState.setValue(it);
        }
    }
}
