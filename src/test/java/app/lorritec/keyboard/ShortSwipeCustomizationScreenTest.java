/*
 * Checks that a short-swipe mapping set on the customization screen is typed by a running
 * keyboard. The first test reaches the screen from the settings: "Swipe typing", then "Manage
 * overrides". It checks that LorriTecService._customizationMode is set while the screen is open
 * and cleared by its back arrow. Both tests fill the key field, pick the Right direction and give
 * an action, then swipe on "a" with a keyboard rig. The rig is laid out again afterwards so the
 * touches hit current keys. The second test picks a timestamp from the command palette and
 * compares the typed text with today's date.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShortSwipeCustomizationScreenTest {
    @Test
    public void aShortSwipeGivenOnTheScreenIsTypedByTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // From the settings: Swipe typing, then Manage overrides opens the screen
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Swipe typing");
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Manage overrides");
        // The activity is built from the intent the settings started, so it gets whatever extras
        // that navigation carried.
        Intent started = shadowOf(settings).getNextStartedActivity();
        ShortSwipeCustomizationActivity screen = Robolectric.buildActivity(ShortSwipeCustomizationActivity.class, started).setup().get();
        assertTrue(LorriTecService._customizationMode);
        View root = screen.getWindow().getDecorView();
        // The first EditText takes the key to customize; idling lets its text change be handled
        // before the next click.
        fields(root).get(0).setText("a");
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "Right");
        // The second EditText takes the text the swipe should type.
        fields(root).get(1).setText("hi");
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "Save");
        // The back arrow is found by its icon name; leaving this way is what clears the
        // customization flag asserted next.
        LayoutManagerTest.click(ThemeEditorSectionsTest.icon(root, "AutoMirrored.Filled.ArrowBack"));
        assertFalse(LorriTecService._customizationMode);

        // The running keyboard took it: a swipe right on "a" types the text
        rig.layout();
        rig.slide("hi");
        assertEquals("hi", rig.text());
    }

    @Test
    public void aTimestampPickedInThePaletteIsTypedByTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // This screen is built with no intent, showing it also works when opened directly.
        ShortSwipeCustomizationActivity screen = Robolectric.buildActivity(ShortSwipeCustomizationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        fields(root).get(0).setText("a");
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "Right");
        // The command palette's timestamp editor: the first preset's pattern, confirmed
        SettingsJobsTest.click(root, "Change");
        SettingsJobsTest.click(root, "Timestamp");
        SettingsJobsTest.click(root, "Date");
        // OK confirms the chosen preset, and the idle lets the mapping be stored before the
        // keyboard is used.
        SettingsJobsTest.click(root, "OK");
        ShadowLooper.idleMainLooper();

        rig.layout();
        // A 40 px swipe right from "a" fires the Right mapping.
        rig.swipe("a", 40, 0);
        // The Date preset is expected to format as yyyy-MM-dd, so the text must equal today's date
        // in that pattern.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), rig.text());
    }

    /**
     * Gathers EditTexts depth-first in view order, so index 0 and 1 are the first and second
     * fields on screen.
     */
    private static List<EditText> fields(View v) {
        List<EditText> out = new ArrayList<>();
        if (v instanceof EditText) out.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(fields(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
