package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortSwipeCalibrationTest {
    @Test
    public void aCalibratedMinimumDistanceTurnsAShortSwipeIntoATap() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.swipe("q", 31, -15);
        assertEquals("1", k.text());
        // 60% of the key's diagonal is farther than the same swipe goes: it types the key itself
        DirectBootAwarePreferences.get_shared_preferences(k.service).edit().putInt("short_gesture_min_distance", 60).commit();
        Config.globalConfig().refresh(k.service.getResources(), null);
        k.swipe("q", 31, -15);
        assertEquals("1q", k.text());
    }
}
