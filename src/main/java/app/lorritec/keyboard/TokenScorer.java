/*
 * Adds array scoring and close to ContextLanguageModel, and getSession defaults to getConfig().
 */
package app.lorritec.keyboard;

public interface TokenScorer extends ContextLanguageModel {
    default VocabTokenizer getSession() {
        return getConfig();
    }

    float[] score(long[][] log_probs, long[] contextTokenIds);

    void close();
}
