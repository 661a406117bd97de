/*
 * Types Telex on a device made to look roomy and checks the sure-fix chip: "so" is committed as
 * typed, the strip offers only "số", and clicking that chip rewrites the word in the field while
 * the number and space stay.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SureFixChipTest {
    @Test
    public void soBeforeANumberAfterAClassifierGetsASoChipThatATapApplies() {
        // Called before any typing, so the memory and battery readings are in place when the space
        // after "so" starts the check.
        spareDevice();
        // "so" between a classifier word and a number is the number sign "số"
        assertEquals("phòng so 5 ", TelexTypingTest.typeOn("simple", "p h o n g f space s o space 5 space"));
        CandidateView strip = KeyboardView.current.getCandidateView();
        assertEquals(Collections.singletonList("số"), strip.getSuggestions());
        // Each child is cast to TextView, so a child of any other type would throw here.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if ("số".equals(String.valueOf(((TextView) v).getText()))) v.performClick();
        }
        // Runs the work the click posted, so the replacement reaches the input connection before
        // it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("phòng số 5 ", LorriTecService._instance.getCurrentInputConnection().getTextBeforeCursor(100, 0).toString());
    }

    /** A device with memory and battery to spare, so the sure-fix engine runs. */
    static void spareDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 shifted left by 20 is 4096 × 1,048,576 bytes, that is 4 GiB free.
        memory.availMem = 4096L << 20;
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Shadows.shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
    }
}
