/*
 * Splits "Hi.  Yo" and checks it gives two spans, "Hi" at [0, 2) and "Yo" at [5, 7), so the last
 * sentence is kept without ending punctuation.
 */
package app.vietnamese;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentenceSplitterTest {
    @Test
    public void splitsOnBreaksAndKeepsTheLastSentence() {
        List<SentenceSplitter.Sentence> spans = SentenceSplitter.INSTANCE.splitSentences("Hi.  Yo");
        assertEquals(2, spans.size());
        assertEquals(0, spans.get(0).getStart());
        assertEquals(2, spans.get(0).getEnd());
        assertEquals(5, spans.get(1).getStart());
        assertEquals(7, spans.get(1).getEnd());
    }
}
