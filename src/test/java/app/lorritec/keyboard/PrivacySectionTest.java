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
        store.getUsages().put("lorrit", new UserWordUsage("lorrit", 3, now, now));
        // The launcher's "Offline" pill opens the settings at their privacy section
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SettingsJobsTest.click(launcher.getWindow().getDecorView(), "Offline");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(SettingsJobsTest.texts(root).contains("Learned data"));
        SettingsJobsTest.click(root, "Clear learned words");
        SettingsJobsTest.click(root, "Delete");
        assertTrue(store.usages().isEmpty());
    }

    @Test
    public void privacysClearClipboardConfirmDropsTheHistory() {
        // Another app's selection menu keeps a clip in the history
        Robolectric.buildActivity(PrivateCopyProcessTextActivity.class, new Intent(Intent.ACTION_PROCESS_TEXT)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "note 42")).setup();
        ClipboardHistoryService clips = ClipboardHistoryService.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(clips.currentClips().contains("note 42"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SettingsJobsTest.click(launcher.getWindow().getDecorView(), "Offline");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        View root = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getWindow().getDecorView();
        SettingsJobsTest.click(root, "Clear clipboard");
        // The dialog's confirm is the first commit's PrefsScreenContent, its click ConfirmClick
        SettingsJobsTest.click(root, "Reset");
        assertTrue(clips.currentClips().isEmpty());
    }
}
