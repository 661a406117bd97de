/*
 * Checks how the field type and the manual switch decide the keyboard's incognito state. A
 * password field and a field flagged IME_FLAG_NO_PERSONALIZED_LEARNING are incognito, but prose is
 * not. TOGGLE_INCOGNITO turns the state on and off again, keeping predictions while blocking
 * personalisation writes.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncognitoFieldsTest {
    /**
     * Every field here asks for sentence caps, so the lowercase result in the password field comes
     * from the password variation, not from a missing flag.
     */
    private static final int CAPS = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    @Test
    public void passwordFieldsGetNoAutoCapsNorLearningWhileProseDoes() {
        KeyboardRig password = new KeyboardRig(CAPS | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        password.tap("a", "b");
        assertEquals("ab", password.text());
        assertFalse(password.service.getFieldProfile().allowPredictions);
        assertTrue(password.service.isEffectivelySessionIncognito$LorriTec_release());

        KeyboardRig prose = new KeyboardRig(CAPS, 0);
        prose.tap("a", "b");
        // The same taps give a capital A in prose, the auto-caps that the password field skipped.
        assertEquals("Ab", prose.text());
        assertFalse(prose.service.isEffectivelySessionIncognito$LorriTec_release());
    }

    @Test
    public void noLearningFieldsAndTheManualSwitchAreIncognito() {
        KeyboardRig private_ = new KeyboardRig(CAPS, EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        assertTrue(private_.service.isEffectivelySessionIncognito$LorriTec_release());

        KeyboardRig k = new KeyboardRig(CAPS, 0);
        k.service.onQuickSettingsAction(QuickSettingsAction.TOGGLE_INCOGNITO);
        assertTrue(k.service.isEffectivelySessionIncognito$LorriTec_release());
        assertTrue(k.service.getFieldProfile().allowPredictions);
        assertFalse(k.service.getFieldProfile().allowPersonalizationWrite);
        // A second toggle must undo the first.
        k.service.onQuickSettingsAction(QuickSettingsAction.TOGGLE_INCOGNITO);
        assertFalse(k.service.isEffectivelySessionIncognito$LorriTec_release());
    }
}
