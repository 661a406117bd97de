package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelexTypingTest {
    @Test
    public void telexKeysComposeVietnameseWords() {
        assertEquals("tiếng việt", typeOn("simple", "t i e e n g s space v i e e j t"));
    }

    @Test
    public void vniDigitsComposeVietnameseWords() {
        assertEquals("tiếng việt", typeOn("vni", "t i e 6 n g 1 space v i e 6 t 5"));
    }

    @Test
    public void smartAutoTheDefaultKeepsEnglishWordsAndTheToneStylePlacesTheTone() {
        assertEquals("tiếng did hoà", typeOn(null, "t i e e n g s space d i d space h o a f"));
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("vietlish_tone_style", "traditional").commit();
        assertEquals("hòa", typeOn(null, "h o a f"));
    }

    @Test
    public void aSyllableWithGiBeforeEngIsAWord() {
        assertEquals("giếng", typeOn("simple", "g i e e n g s"));
    }

    /** Types the keys named in [keys] on a layout bound to Vietnamese, with the typing method [mode]. */
    static String typeOn(String mode, String keys) {
        // A layout bound to Vietnamese with a number row, and the typing method chosen, as the settings store them
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("version", 7)
                .putString("number_row", "no_symbols")
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("vietlish_live_telex_mode", mode).commit();
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.tap(keys.split(" "));
        // The strip's words for the word being typed come from the engine's model thread (decode.DecodeTask)
        if (rig.service.inputCoordinator != null) try {
            rig.service.inputCoordinator.getDictionaryLoader().getExecutor().submit(() -> { }).get(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return rig.text();
    }
}
