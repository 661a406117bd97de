/*
 * Layout theme tests: a theme picked on a layout's card in the manager, a theme element inside
 * layout XML, a custom theme exported with a layout, and ThemeSpecXml's replacement of a layout's
 * theme element. Colour checks read the keyboard rig's background ColorDrawable, so each result is
 * one ARGB int. Cards show "—" for unset fields, and collect gathers every such label so a test
 * can pick the theme field by its position.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutThemeTest {
    @Test
    public void aThemeGivenToALayoutInTheManagerColoursTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        // The layout's card: its language, then its theme ("—" while it follows the global one)
        List<View> unset = new ArrayList<>();
        // Following the card's order of language then theme, index 1 of the collected labels is
        // the first card's theme field.
        collect(screen, "—", unset);
        // Before the pick the background differs from the expected value, so the later equality
        // shows that the pick changed it.
        assertNotEquals(0xFF1B1B1B, ((ColorDrawable) rig.keys.getBackground()).getColor());
        click(unset.get(1));
        click(find(screen, "Dark", TextView.class));
        // The card names its theme now
        assertNotNull(find(screen, "Dark", TextView.class));
        assertEquals(0xFF1B1B1B, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    @Test
    public void aThemeCarriedInALayoutsXmlColoursTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        click(find(screen, "1. System", TextView.class));
        ((android.widget.EditText) find(screen, null, android.widget.EditText.class)).setText("<keyboard name=\"Mine\">"
                + "<theme name=\"Sea\"><light keyboard_background=\"#102030\"/><dark keyboard_background=\"#102030\"/></theme>"
                + "<row><key c=\"x\"/></row></keyboard>");
        ShadowLooper.idleMainLooper();
        // After OK saves the layout the rig's background must be 0xFF102030, which is the XML's
        // #102030 with full alpha added. Light and dark both give the same value, so the result
        // does not depend on night mode.
        click(find(screen, "OK", TextView.class));
        // No theme is set on the layout, so the one its XML carries colours the keyboard
        assertEquals(0xFF102030, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    @Test
    public void aLayoutExportedWithACustomThemeCarriesIt() throws Exception {
        ThemeSettingsActivity themes = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The add icon on the theme settings screen opens a new theme; saving it yields the theme
        // listed below as "Default custom theme".
        click(ThemeEditorSectionsTest.icon(themes.getWindow().getDecorView(), "Filled.Add"));
        SettingsJobsTest.click(themes.getWindow().getDecorView(), "Save theme");
        LayoutManagerActivity manager = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get();
        View screen = manager.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        List<View> unset = new ArrayList<>();
        collect(screen, "—", unset);
        click(unset.get(1));
        // Gives the first layout the saved custom theme, so that the export below has a custom
        // theme to write.
        click(find(screen, "Default custom theme", TextView.class));

        // The layout's editor exports it with its custom theme's <theme> element
        click(find(screen, "1. System", TextView.class));
        click(ThemeEditorSectionsTest.icon(screen, "Filled.Share"));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(manager);
        // As in the short-swipe export test, the share starts an activity for a result, and the
        // test returns a cache file URI that the export writes to.
        android.content.Intent request = shadow.getNextStartedActivityForResult().intent;
        java.io.File file = new java.io.File(manager.getCacheDir(), "layout.xml");
        shadow.receiveResult(request, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        org.junit.Assert.assertTrue(xml, xml.contains("<theme") && xml.contains("name=\"Default custom theme\""));
    }

    @Test
    public void aThemeWrittenIntoALayoutKeepsTheKeyboardTagOnItsLine() {
        // The layout's <theme> shares its line with the keyboard tag, as a layout typed on one line has it
        String xml = "<keyboard name=\"Mine\"><theme name=\"Sea\"/>\n<row><key c=\"x\"/></row></keyboard>";
        // Builds a ThemeSpec from a single name attribute, "Lake", with the other inputs null or
        // empty.
        app.lorritec.keyboard.theme.ThemeSpec spec = app.lorritec.keyboard.theme.ThemeSpecXml.INSTANCE.parse(
                java.util.Collections.singletonMap("name", "Lake"), null, null, new ArrayList<>());
        String out = app.lorritec.keyboard.theme.ThemeSpecXml.INSTANCE.replaceInLayout(xml, spec);
        // The keyboard tag must still open the output, and the old "Sea" element must be gone
        // entirely, not just renamed.
        org.junit.Assert.assertTrue(out, out.startsWith("<keyboard name=\"Mine\">") && out.contains("name=\"Lake\"") && !out.contains("Sea"));
    }

    /**
     * Unlike find, this adds every TextView whose text equals text exactly, in tree order, to out.
     */
    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), text, out);
    }
}
