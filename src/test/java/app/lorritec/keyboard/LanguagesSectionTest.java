package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagesSectionTest {
    @Test
    public void theLanguagesSectionTurnsMultiLanguageTypingOnInTheKeyboard() {
        new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Languages");
        assertFalse(SettingsJobsTest.texts(screen).contains("Primary Language"));
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        assertTrue(Config.globalConfig().enable_multilang);
        assertTrue(SettingsJobsTest.texts(screen).contains("Primary Language"));
    }
}
