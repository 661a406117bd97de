/*
 * Checks that the keyboard view's background follows theme changes, both when the stored theme
 * changes and a theme-changed broadcast is sent, and when the theme next and previous extra keys
 * are slid. The background is read as a solid ColorDrawable and compared with the ARGB colours of
 * the dark and light themes.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeTest {
    @Test
    public void aChosenThemeRecoloursTheKeyboard() {
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        // Creating the input view and starting input on an empty EditorInfo gives the service a
        // keyboard view to hand back on the next line.
        service.onCreateInputView();
        service.onStartInputView(new EditorInfo(), false);
        Keyboard2View keys = LorriTecService.keyboardViewOf(service);

        // The theme screen stores the chosen theme and sends ACTION_THEME_CHANGED
        choose(service, "dark");
        assertEquals(0xFF1B1B1B, ((ColorDrawable) keys.getBackground()).getColor());
        choose(service, "light");
        assertEquals(0xFFE3E3E3, ((ColorDrawable) keys.getBackground()).getColor());
    }

    @Test
    public void theThemeKeysStepThroughTheThemeList() {
        // The cycle starts at dark, and both theme keys are turned on as extra keys so that slide
        // can reach them.
        DirectBootAwarePreferences.INSTANCE.get_shared_preferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("theme", "dark").putBoolean("extra_key_theme_next", true).putBoolean("extra_key_theme_previous", true).commit();
        KeyboardRig k = new KeyboardRig(android.text.InputType.TYPE_CLASS_TEXT, 0);
        // Dark, then light in the theme list
        k.slide("theme_next");
        assertEquals(0xFFE3E3E3, ((ColorDrawable) LorriTecService.keyboardViewOf(k.service).getBackground()).getColor());
        // Sliding theme_previous from light comes back to dark, so the two keys step the same list
        // in opposite directions.
        k.slide("theme_previous");
        assertEquals(0xFF1B1B1B, ((ColorDrawable) LorriTecService.keyboardViewOf(k.service).getBackground()).getColor());
    }

    private static void choose(Context context, String theme) {
        DirectBootAwarePreferences.INSTANCE.get_shared_preferences(context).edit().putString("theme", theme).commit();
        // The commit is synchronous and comes before the broadcast, so the stored theme is already
        // in place when the broadcast is handled; setPackage keeps the intent within this app.
        context.sendBroadcast(new Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED").setPackage(context.getPackageName()));
        // Draining the main looper delivers the broadcast before the caller reads the colour.
        ShadowLooper.idleMainLooper();
    }
}
