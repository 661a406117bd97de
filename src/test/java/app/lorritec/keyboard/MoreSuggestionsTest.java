/*
 * Types "hel" into a strip rig, finds the strip's More suggestions button by its content
 * description, and checks the toggle between the strip and a PagerBar panel on the keyboard view.
 * The bar lists the same words in the same order, and a second click closes it. After an
 * accessibility expand, a word picked in the bar closes the panel and commits that word plus a
 * space.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreSuggestionsTest {
    @Test
    public void moreSuggestionsExpandsTheStripToPagerBarAndAWordPickedThereGoesBackToTheStrip() throws InterruptedException {
        StripRig rig = new StripRig(0);
        rig.type("hel");
        CandidateView strip = rig.strip();
        KeyboardView keyboard = (KeyboardView) strip.getParent();
        List<String> words = strip.getSuggestions();
        View more = null;
        // Scans the strip's children and keeps the last one described as "More suggestions".
        for (int i = 0; i < strip.getChildCount(); i++) {
            if ("More suggestions".contentEquals(String.valueOf(strip.getChildAt(i).getContentDescription()))) more = strip.getChildAt(i);
        }
        more.performClick();
        PagerBar bar = (PagerBar) keyboard.getPanel();
        List<String> shown = new ArrayList<>();
        // The bar's first words.size() children are TextViews in suggestion order.
        for (int i = 0; i < words.size(); i++) shown.add(((TextView) bar.getChildAt(i)).getText().toString());
        assertEquals(words, shown);
        more.performClick();
        assertNull(keyboard.getPanel());
        // TalkBack's expand (ExpandableAccessibilityDelegate), then a word picked in the bar
        more.performAccessibilityAction(AccessibilityNodeInfo.ACTION_EXPAND, null);
        bar.getChildAt(1).performClick();
        assertNull(keyboard.getPanel());
        // Index 1 was picked, so the field holds the second suggestion followed by a space.
        assertEquals(words.get(1) + " ", rig.field.getText().toString());
    }
}
