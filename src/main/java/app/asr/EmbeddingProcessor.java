package app.asr;

import java.util.List;

/**
 * transform takes one encoder frame and one decoder projection and returns floats.
 */
public interface EmbeddingProcessor {
    int dim();

    float[] transform(float[] encoderFrame, float[] decoderProjection);

    float[] toFloats(long[] longs);

    List<float[]> collect(float[] encoderFrame, List<float[]> decoders);
}
