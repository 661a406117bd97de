/*
 * Seeds the pair "good morning" into the personalization SQLite store and into BigramStore. For
 * the store, it writes a delta straight to the store's database and hydrates again. It then
 * invokes CallbackFunction built with 5 and the context on a LearnedWordPair. The test expects
 * true back and the pair gone from the in-memory model, the database rows and the bigram
 * suggestions.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.bigram.BigramStore;
import app.lorritec.keyboard.personalization.LanguageCode;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;
import decode.CallbackFunction;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.LearnedWordPair;

/** Forgetting a learned word pair takes it out of the personalization store, its database and the bigrams. */
@RunWith(RobolectricTestRunner.class)
public class ForgetWordPairTest {
    @Test
    public void forgettingAPairDropsItEverywhere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PersonalizationSqliteStore store = PersonalizationSqliteStore.Companion.get(context);
        while (!store.hydrated.get()) Thread.sleep(10);
        // The same time is used for the pair's stamp and for the hydrate call.
        long now = System.currentTimeMillis();
        // "good morning" learned in English: in the store's database, read back in, and in the bigrams
        PersonalizationModel.BigramLang en = new PersonalizationModel.BigramLang("en", LanguageCode.EN, 3, now, "morning", 0);
        // The request below spells the first word "Good", so forgetting must reach the lower-case
        // entry stored here.
        PersonalizationModel.Bigram pair = PersonalizationModel.StoreKeyNormalizer.INSTANCE
            .bigramFromLangs("good", "morning", "morning", Map.of("en", en));
        // Only the bigram list of the delta is filled, so the database gains just this one pair.
        PersonalizationSqliteStore.SqliteStorage.INSTANCE.writeDelta(store.getWritableDatabase(), new PersonalizationModel.Delta(
            List.of(), List.of(), List.of(pair), List.of(), false, false, Map.of(), false, false, false, false));
        // Clearing the flag lets hydrate read the written row back into store.model.
        store.hydrated.set(false);
        store.hydrate(now);
        BigramStore bigrams = BigramStore.Companion.getInstance(context);
        bigrams.addBigram("good", "morning", "en");
        assertTrue(store.model.hasBigram("good", "morning"));
        // Both stores are checked before the forget, so their emptiness afterwards proves the
        // removal.
        assertFalse(bigrams.getSuggestions("en", 5, "good").isEmpty());

        Object forgotten = new CallbackFunction(5, context).invoke(new LearnedWordPair("Good", "morning", "en"));

        // invoke returns Object, so the result is compared with the boxed true.
        assertEquals(true, forgotten);
        assertNull(store.model.findBigram("good", "morning"));
        assertTrue(PersonalizationSqliteStore.SqliteStorage.INSTANCE.readBigrams(store.getReadableDatabase()).isEmpty());
        assertTrue(bigrams.getSuggestions("en", 5, "good").isEmpty());
    }
}
