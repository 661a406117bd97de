/*
 * Layout manager tests that put XML into the editor dialog and check what the layout list and the
 * keyboard rig show afterwards. The file also holds the click and find helpers that the
 * neighbouring tests import. find walks the view tree for the first matching view. click climbs to
 * a clickable ancestor, clicks it, and runs the main looper, so each step's results are in place
 * for the next lookup.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutManagerTest {
    @Test
    public void aCustomLayoutAddedInTheManagerIsTypedOn() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        // The add button's dialog, its custom tab (the edit icon): a layout to start from opens in the editor
        java.util.List<View> adds = LayoutAddRemoveTest.icons(screen, "Filled.Add", new java.util.ArrayList<>());
        click(adds.get(adds.size() - 1));
        click(LayoutAddRemoveTest.icons(screen, "Filled.Edit", new java.util.ArrayList<>()).get(0));
        // Picking a starting layout opens it in the editor; its text is then replaced whole by the
        // custom XML.
        click(find(screen, "QWERTZ (Deutsch)", TextView.class));
        ((EditText) find(screen, null, EditText.class)).setText(
                "<keyboard name=\"Mine\"><row><key c=\"x\"/><key c=\"y\"/></row></keyboard>");
        // Runs the pending work from the text change before OK is pressed.
        ShadowLooper.idleMainLooper();
        click(find(screen, "OK", TextView.class));

        assertNotNull(find(screen, "1. System", TextView.class));
        assertNotNull(find(screen, "2. Mine", TextView.class));
        // The space bar's next-layout corner takes the keyboard to it
        rig.slide("switch_forward");
        // A null centre for q shows that the rig now displays the two-key "Mine" layout, not the
        // QWERTY one.
        assertNull(rig.keys.keyCenter(KeyValue.getKeyByName("q")));
        rig.tap("x", "y");
        assertEquals("xy", rig.text());
    }

    @Test
    public void aLayoutDeclaringABadLanguageIsNotSaved() {
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        click(find(screen, "1. System", TextView.class));
        ((EditText) find(screen, null, EditText.class)).setText(
                "<keyboard name=\"Mine\" language=\"not a tag\"><row><key c=\"x\"/></row></keyboard>");
        ShadowLooper.idleMainLooper();

        // The error text is shown while the bad XML is in the field; pressing OK afterwards must
        // not add a "Mine" row.
        assertNotNull(find(screen, "The layout's language is not a valid language tag", TextView.class));
        click(find(screen, "OK", TextView.class));
        assertNull(find(screen, "1. Mine", TextView.class));
    }

    /**
     * Climbs through parents until it reaches a clickable view, because the matched text view is
     * often a child of the clickable row or button.
     */
    static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling the main looper after each click lets dialogs and list updates settle before the
        // next lookup.
        ShadowLooper.idleMainLooper();
    }

    /** The first view of the class, showing the text when one is given. */
    static View find(View view, String text, Class<?> cls) {
        // Pre-order search: the view itself is tested before its children, so the first match in
        // tree order wins. When text is given, cls must be a TextView type, because the view is
        // cast to TextView; with null text any instance of cls matches, for example the first
        // EditText.
        if (cls.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
