/*
 * Checks assigning text to an empty popover slot with key customization through the popover
 * enabled. Holding "a" and sliding right to the empty slot types nothing and starts
 * SubkeyAssignActivity. The test fills that screen with "Insert text" and "hey". The same hold and
 * slide must then type "hey".
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import app.lorritec.keyboard.popover.SubkeyAssignActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SubkeyAssignFromPopoverTest {
    @Test
    public void aTextAssignedToAnEmptySlotOfThePopoverShowsThere() {
        // The preference is written before the rig exists, so the keyboard starts with popover
        // customization on.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("customize_keys_via_popover", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // "a" has nothing on its right: lifted there, the popover asks for an assignment
        k.holdAndSlide("a", 110, 0);
        assertEquals("", k.text());
        // The assignment request is started from the application context, so it is taken from
        // there and used to build the screen.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SubkeyAssignActivity.class, asked).setup().get();
        View root = screen.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Insert text");
        ((EditText) SettingsJobsTest.find(root, null)).setText("hey");
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "OK");
        // Lets the saved assignment reach the running keyboard before the second slide.
        ShadowLooper.idleMainLooper();
        // The popover now offers it on the right, and lifting there types it
        k.holdAndSlide("a", 110, 0);
        // The first lift typed nothing, so the field holds exactly "hey".
        assertEquals("hey", k.text());
    }
}
