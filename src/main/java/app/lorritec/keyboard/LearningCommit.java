/*
 * Holds a word together with a WordPredictor and a long timestamp. The constructor takes the
 * timestamp before the word.
 */
package app.lorritec.keyboard;

public final class LearningCommit {
    public final WordPredictor predictor;

    public final String word;
    public final long timestamp;

    public LearningCommit(WordPredictor predictor, long timestamp, String word) {
        this.predictor = predictor;
        this.timestamp = timestamp;
        this.word = word;
    }
}
