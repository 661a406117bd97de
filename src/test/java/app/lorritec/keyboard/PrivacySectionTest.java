package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import app.lorritec.keyboard.personalization.PersonalizationStore;
import app.lorritec.keyboard.personalization.UserWordUsage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacySectionTest {
    @Test
    public void theScrollToExtraOpensPrivacyWhereClearingForgetsTheLearnedWords() throws InterruptedException {
        PersonalizationStore store = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        store.getUsages().put("lorrit", new UserWordUsage("lorrit", 3, now, now));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "privacy");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(SettingsJobsTest.texts(root).contains("Learned data"));
        SettingsJobsTest.click(root, "Clear learned words");
        // The first commit's confirm wipes every learned store on a thread of its own
        SettingsJobsTest.click(root, "Delete all");
        for (int i = 0; i < 100 && !store.usages().isEmpty(); i++) Thread.sleep(50);
        assertTrue(store.usages().isEmpty());
    }

    @Test
    public void clearingTheClipboardFromPrivacyEmptiesItsHistory() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager clipboard = (ClipboardManager) rig.service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "a note to forget"));
        ShadowLooper.idleMainLooper();
        ClipboardHistoryService history = ClipboardHistoryService.getInstance(rig.service);
        assertFalse(history.currentClips().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "privacy");
        View root = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "Clear clipboard");
        SettingsJobsTest.click(root, "Delete");
        assertTrue(history.currentClips().isEmpty());
    }
}
