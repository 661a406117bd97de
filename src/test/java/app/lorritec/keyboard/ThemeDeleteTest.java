/*
 * Checks that deleting the custom theme currently picked, through its card's delete icon and a
 * confirming dialog, removes it from the theme screen. It also checks that the stored theme goes
 * back to look_lorritec and the keyboard back to its starting background. Two helpers walk the
 * view tree: button finds a label whose parent is clickable, and tap climbs to the nearest
 * clickable ancestor, clicks it and drains the looper.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static app.lorritec.keyboard.SettingsJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeDeleteTest {
    @Test
    public void aDeletedCustomThemeLeavesTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // The background before any custom theme is chosen; the end of the test expects the
        // keyboard to return to exactly this colour.
        int look = ((ColorDrawable) rig.keys.getBackground()).getColor();
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();

        // A new custom theme, saved and picked
        tap(ThemeEditorSectionsTest.icon(root, "Filled.Add"));
        click(root, "Save theme");
        click(root, "Default custom theme");

        // Its card's delete icon asks first; the dialog's Delete removes it and the keyboard goes back to the default look
        tap(ThemeEditorSectionsTest.icon(root, "Filled.Delete"));
        // The delete icon only opens the dialog; the theme is removed by this second tap on the
        // dialog's Delete.
        tap(button(root, "Delete"));
        assertNull(find(root, "Default custom theme"));
        assertEquals("look_lorritec", DirectBootAwarePreferences.INSTANCE.get_shared_preferences(screen).getString("theme", null));
        assertEquals(look, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    /** The TextView showing the text inside a clickable view (the dialog's title shows it too). */
    private static View button(View v, String text) {
        // Requiring a clickable parent skips the dialog's title, which shows the same word as the
        // button; the search is depth first, so the first match in child order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && ((View) v.getParent()).isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Icons and labels may not take clicks themselves, so tap climbs to the first clickable
     * ancestor before clicking.
     */
    private static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
