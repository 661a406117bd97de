/*
 * Checks that a background colour entered in the custom theme editor, saved and then picked,
 * becomes the keyboard's background. The test opens the editor through the add icon, types a hex
 * value into the colour dialog, applies it and saves the theme. icon and hexField find their views
 * by a depth-first search of the view tree, and the other theme tests reuse icon.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditorSectionsTest {
    @Test
    public void aColourSetInTheLookSectionsReachesTheKeyboard() {
        // The rig's keyboard view is what the final assertion reads, while the colour is set on
        // the separate theme screen.
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();

        // The top bar's add icon opens the custom theme editor
        View add = icon(root, "Filled.Add");
        assertNotNull(add);
        while (!add.isClickable()) add = (View) add.getParent();
        // The icon view itself may not take clicks, so the loop above climbs to its first
        // clickable ancestor.
        add.performClick();
        ShadowLooper.idleMainLooper();
        // The light-mode background in the look sections, through the colour dialog's hex field
        click(root, "Background");
        EditText hex = hexField(root);
        assertNotNull(hex);
        // The text matches the ARGB value asserted at the end, 0xFF0000FF, which is opaque blue.
        hex.setText("#FF0000FF");
        ShadowLooper.idleMainLooper();
        click(root, "Apply");
        click(root, "Save theme");
        // The saved theme, picked in the list, colours the keyboard
        click(root, "Default custom theme");
        assertEquals(0xFF0000FF, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    static View icon(View v, String name) {
        // Icons are matched by the name stored as a view tag under this key, not by any text; the
        // first match in depth-first child order is returned, or null.
        if (name.equals(v.getTag(0x7f0f0002))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = icon(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    private static EditText hexField(View v) {
        // The colour dialog's hex field is recognised only by its text starting with #, so the
        // first such EditText in tree order is taken.
        if (v instanceof EditText && ((EditText) v).getText().toString().startsWith("#")) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = hexField(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
