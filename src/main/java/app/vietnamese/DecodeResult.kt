package app.vietnamese

/**
 * What the tone decoder gives for a [TokenSlate]: eight pointer logits per token (keep, then the
 * seven candidates), each token's error probability, and 25 gap logits per token.
 */
class DecodeResult(val logits: FloatArray, val confidences: FloatArray, val gapLogits: FloatArray) {
    val logProbs: FloatArray get() = logits
    val scores: FloatArray get() = logits
}
