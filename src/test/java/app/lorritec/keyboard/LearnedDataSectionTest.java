/*
 * Settings screen tests for the learned words and learned phrases browsers. Each test first fills
 * a store directly: the personalization usages, the SQLite-backed model, or the bigram store. It
 * then opens SettingsActivity and opens a browser from the "Learned words and phrases" section.
 * The lists load off the main thread, so loops sleep briefly and idle the main looper until the
 * row text appears or the bound runs out. Clicks are aimed through around, which widens from a
 * found view to the nearest ancestor holding the wanted text.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;
import app.lorritec.keyboard.personalization.PersonalizationStore;
import app.lorritec.keyboard.personalization.UserWordUsage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LearnedDataSectionTest {
    @Test
    public void theLearnedWordsBrowserListsAWordAndClearAllForgetsIt() throws InterruptedException {
        PersonalizationStore store = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // One word with a count of 3 and both times set to now; the row text "lorrit (used 3
        // times)" is built from that count.
        store.getUsages().put("lorrit", new UserWordUsage("lorrit", 3, now, now));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // Other sections may show the same texts, so clicks stay inside this section.
        View section = around(SettingsJobsTest.find(root, "Learned words and phrases"), "Learned words");
        SettingsJobsTest.click(section, "Learned words");
        // The list loads off the main thread once the personalization store has read its database.
        for (int i = 0; i < 1000 && !SettingsJobsTest.texts(root).contains("lorrit (used 3 times)"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SettingsJobsTest.texts(root).contains("lorrit (used 3 times)"));
        SettingsJobsTest.click(around(SettingsJobsTest.find(root, "Words you have typed"), "Clear all"), "Clear all");
        SettingsJobsTest.click(around(SettingsJobsTest.find(root, "Delete learned words?"), "Delete"), "Delete");
        // The usages map is already empty right after the Delete click, with no waiting.
        assertTrue(store.usages().isEmpty());
        // A fixed 20 rounds give the refreshed list time to come back to the main thread before
        // the row's absence is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SettingsJobsTest.texts(root).contains("lorrit (used 3 times)"));
    }

    @Test
    public void aTapOnALearnedWordForgetsItFromTheVocabularyAndThePersonalizationModel() throws InterruptedException {
        PersonalizationStore store = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        PersonalizationSqliteStore learned = PersonalizationSqliteStore.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Waits up to 500 rounds of 10 ms for the SQLite store to be hydrated, so the unigram
        // below is added to the loaded model rather than before its load.
        for (int i = 0; i < 500 && !learned.hydrated.get(); i++) Thread.sleep(10);
        long now = System.currentTimeMillis();
        store.getUsages().put("lorrit", new UserWordUsage("lorrit", 3, now, now));
        learned.model.getUnigrams().put("lorrit", new PersonalizationModel.StoreWordUsage("lorrit", "lorrit", "lorrit", null, 3, 0, 3, now, now, "en", 0));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(around(SettingsJobsTest.find(root, "Learned words and phrases"), "Learned words"), "Learned words");
        for (int i = 0; i < 1000 && !SettingsJobsTest.texts(root).contains("lorrit (used 3 times)"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The row's tap runs the first commit's forget (PersonalizationLambda kind 4): the model's row, then the usage.
        SettingsJobsTest.click(root, "lorrit (used 3 times)");
        assertFalse(learned.model.getWords().containsKey("lorrit"));
        assertFalse(store.getUsages().containsKey("lorrit"));
    }

    @Test
    public void theLearnedPhrasesBrowserListsAPairAndATapForgetsIt() throws InterruptedException {
        app.bigram.BigramStore bigrams = app.bigram.BigramStore.Companion.getInstance(RuntimeEnvironment.getApplication());
        // One added pair, so its row reads "good morning (used 1 times)".
        bigrams.addBigram("good", "morning", "en");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(around(SettingsJobsTest.find(root, "Learned words and phrases"), "Learned phrases"), "Learned phrases");
        for (int i = 0; i < 1000 && !SettingsJobsTest.texts(root).contains("good morning (used 1 times)"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        SettingsJobsTest.click(root, "good morning (used 1 times)");
        // Asking for up to 5 suggestions after "good" in "en" now returns none, so the pair is
        // gone from the store and not only from the list.
        assertTrue(bigrams.getSuggestions("en", 5, "good").isEmpty());
        assertFalse(SettingsJobsTest.texts(root).contains("good morning (used 1 times)"));
    }

    /** The nearest view around [from] that holds [text]. */
    private static View around(View from, String text) {
        View v = from;
        while (SettingsJobsTest.find(v, text) == null) v = (View) v.getParent();
        return v;
    }
}
