/*
 * Checks three things about the Activities header. It expands a card listing Extra keys, it leaves
 * the look_scene_overlay preference unwritten, and the card's row launches
 * ExtraKeysConfigActivity, read from Robolectric's record of started activities.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesSectionTest {
    @Test
    public void theActivitiesHeaderOpensTheCardWithoutTouchingTheLookAndItsRowOpensExtraKeys() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        View root = settings.getWindow().getDecorView();
        // Before the header is clicked the row is not in the view tree, so its later presence
        // shows the click expanded the card.
        assertFalse(SettingsJobsTest.texts(root).contains("Extra keys"));
        SettingsJobsTest.click(root, "Activities");
        assertTrue(SettingsJobsTest.texts(root).contains("Extra keys"));
        assertFalse(prefs.contains("look_scene_overlay"));
        SettingsJobsTest.click(root, "Extra keys");
        // getNextStartedActivity returns the intent passed to startActivity without running the
        // target activity.
        assertEquals(ExtraKeysConfigActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
