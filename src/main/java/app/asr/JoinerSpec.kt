/*
 * Picks the encoder-output, decoder-output and logit names for a joiner network. Named entries are
 * preferred, with positional fallbacks. It also records whether the encoder input's leading
 * dimension is dynamic.
 */
package app.asr

class JoinerSpec(
    val encoderOutputName: String,
    val decoderOutputName: String,
    val logitName: String,
    // True when the encoder output's first dimension is dynamic
    val dynamicFirstDim: Boolean
) {
    companion object {

        fun create(inputs: ArrayList<StateEntry>, outputNames: List<String>): JoinerSpec {
            require(inputs.size >= 2 && outputNames.isNotEmpty()) { "joiner needs two inputs" }
            val encoderOutput = inputs.firstOrNull { it.name == "encoder_out" } ?: inputs[0]
            // The fallback takes the first input that is not the chosen encoder entry, so the two
            // names always differ.
            val decoderOutput = inputs.firstOrNull { it.name == "decoder_out" }
                ?: inputs.first { it !== encoderOutput }
            // Null for a scalar-shaped input, which counts as not dynamic.
            val firstDimension = encoderOutput.sizes.firstOrNull()
            return JoinerSpec(
                encoderOutputName = encoderOutput.name,
                decoderOutputName = decoderOutput.name,
                logitName = outputNames.firstOrNull { it == "logit" } ?: outputNames.last(),
                dynamicFirstDim = firstDimension != null && firstDimension < 0
            )
        }
    }
}
