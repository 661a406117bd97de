/*
 * Follows the path from the launcher to clearing learned words. It seeds the personalization store
 * with one used word, clicks the launcher's "Offline" pill, opens the settings with the intent
 * that pill started, checks the "Learned data" row is on screen, then clicks "Clear learned words"
 * and confirms with "Delete". The store must then hold no usages.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import app.lorritec.keyboard.personalization.PersonalizationStore;
import app.lorritec.keyboard.personalization.UserWordUsage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacySectionTest {
    @Test
    public void theLaunchersOfflinePillOpensPrivacyWhereClearingForgetsTheLearnedWords() {
        PersonalizationStore store = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Seeds one learned word so the clear has something to remove.
        store.getUsages().put("lorrit", new UserWordUsage("lorrit", 3, now, now));
        // The launcher's "Offline" pill opens the settings at their privacy section
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SettingsJobsTest.click(launcher.getWindow().getDecorView(), "Offline");
        // The intent the pill sent is reused to build the settings screen, so it carries whatever
        // extras pick the section.
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(SettingsJobsTest.texts(root).contains("Learned data"));
        SettingsJobsTest.click(root, "Clear learned words");
        // The clear asks for confirmation; the second click presses the dialog's "Delete".
        SettingsJobsTest.click(root, "Delete");
        assertTrue(store.usages().isEmpty());
    }
}
