/*
 * Opens the layout manager next to a live keyboard rig, adds a second layout, deletes the first,
 * and checks that the list renumbers and the keyboard follows the remaining layout. Deleting the
 * one layout left is then tried and must change nothing. Icons are found through the icons helper,
 * which matches a fixed view tag, and text rows through LayoutManagerTest's find and click.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.LayoutManagerTest.click;
import static app.lorritec.keyboard.LayoutManagerTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutAddRemoveTest {
    @Test
    public void aLayoutAddedInTheManagerIsTypedOnAndTheLastOneStays() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        View screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get().getWindow().getDecorView();
        // Lets the activity's first layout pass and any posted work run before the view tree is
        // searched.
        ShadowLooper.idleMainLooper();

        // The floating add button (the last add icon) lists the layouts; one is added after the system layout
        List<View> adds = icons(screen, "Filled.Add", new ArrayList<>());
        click(adds.get(adds.size() - 1));
        click(find(screen, "QWERTZ (Deutsch)", TextView.class));
        assertNotNull(find(screen, "2. QWERTZ (Deutsch)", TextView.class));

        // The system layout is removed (its delete icon, then OK): the keyboard takes the added one
        click(icons(screen, "Filled.Delete", new ArrayList<>()).get(0));
        click(find(screen, "OK", TextView.class));
        assertNotNull(find(screen, "1. QWERTZ (Deutsch)", TextView.class));
        // Rows give the check: on QWERTZ the z key sits in the top row, so its centre's y is
        // smaller than that of a in the second row, while on QWERTY z would be below a.
        assertTrue(rig.keys.keyCenter(KeyValue.getKeyByName("z"))[1] < rig.keys.keyCenter(KeyValue.getKeyByName("a"))[1]);

        // The last layout is never removed
        click(icons(screen, "Filled.Delete", new ArrayList<>()).get(0));
        click(find(screen, "OK", TextView.class));
        assertNotNull(find(screen, "1. QWERTZ (Deutsch)", TextView.class));
        // After the second OK no view shows "OK" any more, so no confirmation dialog is left open.
        assertNull(find(screen, "OK", TextView.class));
    }

    /**
     * Depth-first walk that adds, in tree order, every view whose tag under the fixed tag key
     * equals name. The same list is passed down and returned, so callers can index the result, for
     * example taking the last match as the floating add button.
     */
    static List<View> icons(View v, String name, List<View> out) {
        if (name.equals(v.getTag(0x7f0f0002))) out.add(v);
        // The loop condition checks the type on each pass, so a leaf view just ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            icons(((ViewGroup) v).getChildAt(i), name, out);
        }
        return out;
    }
}
