/*
 * Combines several LanguagePrior scorers by adding their scores for the same word and language,
 * skipping every infinite or NaN score. An empty list scores 0.
 */
package app.lorritec.keyboard;

import java.util.Iterator;
import java.util.List;

public final class SumScorer implements Dictionary.LanguagePrior {
    public final List scorers;

    public SumScorer(List list) {
        this.scorers = list;
    }

    @Override
    public final float score(String str, Dictionary.Language language) {
        Iterator it = this.scorers.iterator();
        float f = 0.0f;
        while (it.hasNext()) {
            float fScore = ((Dictionary.LanguagePrior) it.next()).score(str, language);
            // Example: scores −1.5, −Infinity and 0.5 sum to −1.0, because the infinite score is
            // dropped.
            if (!Float.isInfinite(fScore) && !Float.isNaN(fScore)) {
                f += fScore;
            }
        }
        return f;
    }
}
