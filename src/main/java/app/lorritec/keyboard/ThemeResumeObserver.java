/*
 * Ignores every lifecycle event except ON_RESUME. On resume it passes customThemeState and prefs
 * to LayoutManagerScreenKt.syncLayouts, then computes the effective global theme from the context
 * and prefs and writes it to globalThemeState.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Re-reads the custom theme and the effective global theme from SharedPreferences on every
 * ON_RESUME.
 */
public final class ThemeResumeObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final Context context;
    public final SharedPreferences prefs;
    public final P.c0_2 customThemeState;
    public final P.c0_2 globalThemeState;

    public ThemeResumeObserver(
        P.c0_2 customThemeState,
        P.c0_2 globalThemeState,
        Context context,
        SharedPreferences prefs
    ) {
        this.context = context;
        this.prefs = prefs;
        this.customThemeState = customThemeState;
        this.globalThemeState = globalThemeState;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            LayoutManagerScreenKt.syncLayouts(customThemeState, prefs);
            // The theme is computed anew on each resume, so a change made while the owner was not
            // resumed shows on return.
            String fresh = Config.Companion.effectiveGlobalTheme$LorriTec_release(context, prefs);
            globalThemeState.setValue(fresh);
        }
    }
}
