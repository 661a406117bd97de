package app.lexicon

/**
 * The CTC encoder's output for one trace: [frameCount] rows of [classCount] log probabilities,
 * row-major in [logProbs]. The blank is the last class; class i < classCount - 1 is alphabet letter i.
 */
class ClipboardLambda(
    @JvmField val logProbs: FloatArray,
    @JvmField val frameCount: Int,
    @JvmField val classCount: Int,
)
