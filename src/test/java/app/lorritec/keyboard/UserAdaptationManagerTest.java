/*
 * Checks the decay of learned word-selection counts applied when a UserAdaptationManager loads.
 * After a little over one 30-day period a count of 40 becomes 20, and a second manager started
 * within the same period leaves it at 20. Loading does not finish in the constructor, so load
 * waits on the manager's private loadedLatch, read by reflection.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserAdaptationManagerTest {
    @Test
    public void aDecayAppliedAtStartIsNotAppliedAgainAtTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("user_adaptation", Context.MODE_PRIVATE);
        // 40 selections, last decayed a little over one 30-day period ago
        prefs.edit().putInt("word_selections_hello", 40).putInt("total_selections", 40)
                .putLong("last_decay", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000).commit();
        // The age is 31 days in milliseconds, 31 × 24 × 60 × 60 × 1000 = 2,678,400,000, above the
        // int maximum, which is why the product starts from the long 31L.
        load(new UserAdaptationManager(context));
        assertEquals(20, prefs.getInt("word_selections_hello", 0));
        // The keyboard starts again within the same period: nothing more decays
        UserAdaptationManager again = new UserAdaptationManager(context);
        load(again);
        // The second manager reads the count through its settings rather than the preferences, and
        // it stays 20 only if the first load recorded when it decayed.
        assertEquals(Integer.valueOf(20), again.getSettings().getCounts().get("hello"));
    }

    private static void load(UserAdaptationManager manager) throws InterruptedException {
        CountDownLatch loaded = ReflectionHelpers.getField(manager, "loadedLatch");
        // await returns false after 10 seconds without a load, failing the assertion instead of
        // hanging the test.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }
}
