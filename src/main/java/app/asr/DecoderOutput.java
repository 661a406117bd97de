/*
 * Contract for a sink that accepts float arrays and reports a count and int tokens.
 */
package app.asr;

public interface DecoderOutput {
    int count();

    void accept(float[] embedding);

    int[] getTokens();
}
