/*
 * Drives the key view through its AccessibilityNodeProvider, as a screen reader would. The test
 * finds key nodes by their descriptions, reads a key's class name and custom actions, and performs
 * clicks and a short-swipe action on them. It checks that shift is exposed as checkable and turns
 * checked when latched. It also checks that the next key releases shift, whether that key is
 * clicked or has its swipe action performed.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardAccessibilityTest {
    /** The node of the first key whose description matches: the keys are virtual nodes 0, 1, 2, ... */
    private static int node(AccessibilityNodeProvider provider, java.util.function.Predicate<AccessibilityNodeInfo> match) {
        // Walks the virtual ids upward from 0 and stops at the first null node, so a predicate
        // that matches no key fails with an AssertionError instead of looping forever; when
        // several keys match, the lowest id wins.
        for (int id = 0; ; id++) {
            AccessibilityNodeInfo info = provider.createAccessibilityNodeInfo(id);
            if (info == null) throw new AssertionError("no such key node");
            if (match.test(info)) return id;
        }
    }

    @Test
    public void talkBackTypesAKeyItsShortSwipeAndReadsShiftAsChecked() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        AccessibilityNodeProvider provider = k.keys.getAccessibilityNodeProvider();
        // Matches the w key by the start of its description, the key's value followed by a comma.
        int w = node(provider, n -> n.getContentDescription().toString().startsWith("w, "));
        AccessibilityNodeInfo info = provider.createAccessibilityNodeInfo(w);
        assertEquals("android.widget.Button", info.getClassName().toString());
        assertTrue(info.getContentDescription().toString().contains("Up right: 2"));
        // The short swipe's action id is not a fixed constant, so it is looked up by the label
        // shown in the description.
        int upRight = -1;
        for (AccessibilityNodeInfo.AccessibilityAction a : info.getActionList())
            if ("Up right: 2".equals(String.valueOf(a.getLabel()))) upRight = a.getId();
        // Shift is the only key searched for by being checkable; the first checkable node is
        // taken.
        int shift = node(provider, AccessibilityNodeInfo::isCheckable);
        // A latched shift reads as checked, applies to the next key, and is let go by it: a tap or a short swipe
        provider.performAction(shift, AccessibilityNodeInfo.ACTION_CLICK, null);
        assertTrue(provider.createAccessibilityNodeInfo(shift).isChecked());
        provider.performAction(w, AccessibilityNodeInfo.ACTION_CLICK, null);
        assertFalse(provider.createAccessibilityNodeInfo(shift).isChecked());
        provider.performAction(shift, AccessibilityNodeInfo.ACTION_CLICK, null);
        assertTrue(provider.performAction(w, upRight, null));
        assertFalse(provider.createAccessibilityNodeInfo(shift).isChecked());
        // Expected text: W from w under the first latch, 2 from the up-right action under the
        // second latch, then w with shift released. The looper is run first so queued work reaches
        // the field.
        provider.performAction(w, AccessibilityNodeInfo.ACTION_CLICK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("W2w", k.text());
    }
}
