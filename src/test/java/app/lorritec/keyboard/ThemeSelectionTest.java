/*
 * Checks theme colours below the screens, through ThemeProvider and CustomThemePrefPolicy. It
 * covers a built-in dark theme's scheme converted to JSON, a custom theme saved while it is the
 * chosen theme, and the deletion of that chosen theme. Two preference stores go to the policy: the
 * direct-boot-aware one and the store named after the package. The chosen theme id is custom_
 * followed by the custom theme's id.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.CustomThemeManagerKt;
import app.lorritec.keyboard.theme.CustomThemePrefPolicy;
import app.lorritec.keyboard.theme.KeyboardColorSchemeHelper;
import app.lorritec.keyboard.theme.ThemeProvider;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionTest {
    @Test
    public void chosenThemesGiveTheirColours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeProvider provider = ThemeProvider.getInstance(context);
        // The dark theme's colours come from its keyboard style.
        JSONObject dark = CustomThemeManagerKt.toJson(provider.getColorScheme("dark", false));
        assertEquals(0xFF1B1B1B, dark.getInt("keyboardBackground"));
        assertEquals(0xFF333333, dark.getInt("keyDefault"));

        // A custom theme that is the chosen one: saving it stores it and syncs its trail colour.
        SharedPreferences prefs = DirectBootAwarePreferences.INSTANCE.get_shared_preferences(context);
        // Named like the platform's default preferences file, the package name plus _preferences,
        // and opened in private mode (0).
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // The theme is made the chosen one before saving, so the save counts as saving the active
        // theme and syncs its trail colour; custom_t1 matches the id t1 given below.
        prefs.edit().putString("theme", "custom_t1").commit();
        JSONObject colours = new JSONObject().put("keyboardBackground", 0xFF102030).put("swipeTrail", 0xFF00FF00);
        CustomTheme theme = new CustomTheme("t1", "Night", KeyboardColorSchemeHelper.INSTANCE.fromJson(colours), 0L, 0L, null);
        CustomThemePrefPolicy.SaveResult result =
                CustomThemePrefPolicy.INSTANCE.saveCustomTheme(prefs, settings, provider.getCustomThemeManager(), theme);
        assertTrue(result.getSaved() && result.getActiveTrailSynced());
        // The trail colour from the theme's JSON, 0xFF00FF00, is copied into swipe_trail_color in
        // the direct-boot-aware store.
        assertEquals(0xFF00FF00, prefs.getInt("swipe_trail_color", 0));
        assertEquals(0xFF102030, CustomThemeManagerKt.toJson(provider.getColorScheme("custom_t1", false)).getInt("keyboardBackground"));

        // Deleting the chosen theme falls back to the default look.
        assertTrue(CustomThemePrefPolicy.INSTANCE.deleteCustomTheme(prefs, settings, provider.getCustomThemeManager(), "t1"));
        // Deleting the chosen theme rewrites the stored theme to the default look.
        assertEquals("look_lorritec", prefs.getString("theme", null));
        // After deletion the provider has no scheme for the id and returns null.
        assertNull(provider.getColorScheme("custom_t1", false));
    }
}
