/*
 * Function1 run with the edited CustomTheme when a save is requested. It asks
 * CustomThemePrefPolicy to save the theme into two preference stores through the theme manager. On
 * success it broadcasts a theme-changed intent and closes the editor by clearing its state. On
 * failure it shows a long Toast and leaves the editor state as it was. Only the saved flag of the
 * policy's result is read.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.CustomThemeManager;
import app.lorritec.keyboard.theme.CustomThemePrefPolicy;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class ThemeSaveAction implements Function1 {
    public final SharedPreferences prefs;
    public final Context context;
    public final CustomThemeManager themeManager;
    public final P.c0_2 editingThemeState;
    public final P.c0_2 customThemesState;

    public ThemeSaveAction(SharedPreferences prefs, Context context, CustomThemeManager themeManager, P.c0_2 editingThemeState, P.c0_2 customThemesState) {
        this.prefs = prefs;
        this.context = context;
        this.themeManager = themeManager;
        this.editingThemeState = editingThemeState;
        this.customThemesState = customThemesState;
    }

    @Override
    public final Object invoke(Object obj) {
        CustomTheme theme = (CustomTheme) obj;
        CustomThemePrefPolicy policy = CustomThemePrefPolicy.INSTANCE;
        Context context = this.context;
        // Opens the store named after the package plus "_preferences" in mode 0 (MODE_PRIVATE). It
        // is passed next to the captured prefs, so the policy receives both.
        SharedPreferences themePrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        boolean saved = policy.saveCustomTheme(this.prefs, themePrefs, this.themeManager, theme).getSaved();
        P.c0_2 customThemesState = this.customThemesState;
        if (saved) {
            // Tell the running keyboard to reload its theme.
            Intent intent = new Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED");
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
            // Clearing the editing state only after a successful save keeps the editor open when
            // saving fails.
            this.editingThemeState.setValue(null);
        } else {
            // customThemesState must hold a List, or this cast throws. For example, with 3 saved
            // themes, the call is saveFailureMessage(false, 3).
            String msg = CustomThemePrefPolicy.INSTANCE.saveFailureMessage(false, ((List) customThemesState.getValue()).size());
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, msg, 1).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
