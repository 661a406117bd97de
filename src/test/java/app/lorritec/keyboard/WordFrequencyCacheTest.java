package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordFrequencyCacheTest {
    @Test
    public void pruningAFullCacheKeepsTheWordsPickedMostOften() {
        WordFrequencyCache cache = new WordFrequencyCache();
        for (int i = 0; i < 5; i++) cache.record("often");
        // The 1001st distinct word makes the cache prune to 800 words
        for (int i = 0; i < 1000; i++) cache.record("word" + i);
        assertTrue(cache.getCounts().containsKey("often"));
    }
}
