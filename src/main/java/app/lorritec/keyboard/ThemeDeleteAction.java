/*
 * Deletes a custom theme through CustomThemePrefPolicy, then announces a theme change inside the
 * app and clears the loading state.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.lorritec.keyboard.theme.CustomThemeManager;
import app.lorritec.keyboard.theme.CustomThemePrefPolicy;
import kotlin.jvm.functions.Function0;

public final class ThemeDeleteAction implements Function0 {
    public final String themeId;
    public final SharedPreferences prefs;
    public final CustomThemeManager themeManager;
    public final P.c0_2 loadingState;
    public final P.c0_2 themeState;
    public final Context context;

    public ThemeDeleteAction(SharedPreferences prefs, Context context, CustomThemeManager themeManager, String themeId, P.c0_2 themeState, P.c0_2 loadingState) {
        this.prefs = prefs;
        this.context = context;
        this.themeManager = themeManager;
        this.themeId = themeId;
        this.themeState = themeState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        CustomThemePrefPolicy customThemePrefPolicy = CustomThemePrefPolicy.INSTANCE;
        Context ctx = this.context;
        // Opens the preference file named after the package with a "_preferences" suffix, the name
        // Android's default shared preferences use, and passes it alongside prefs.
        SharedPreferences settingsPrefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0);
        boolean nuked = customThemePrefPolicy.deleteCustomTheme(this.prefs, settingsPrefs, this.themeManager, this.themeId);
        // Only when deleteCustomTheme returns true is the selected theme reset to "look_lorritec".
        if (nuked) {
            this.themeState.setValue("look_lorritec");
        }
        // The broadcast goes out even when nothing was deleted; setPackage limits delivery to
        // receivers in this app's package.
        Intent intent = new Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED");
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
        // Cleared last, after the broadcast, whatever the deletion returned.
        this.loadingState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
