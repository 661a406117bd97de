/*
 * Reads a decoder network's input and output descriptions plus string metadata and turns them into
 * a DecoderSpec. Preferred names are tried first, with the last entry as the fallback.
 */
package app.asr

class DecoderSpec(
    val contextSize: Int,
    val inputName: String,
    val outputName: String,
    val int32Input: Boolean
) {
    companion object {

        fun create(inputs: ArrayList<StateEntry>, outputNames: List<String>, metadata: Map<String, String>): DecoderSpec {
            require(inputs.isNotEmpty() && outputNames.isNotEmpty()) { "decoder has no inputs/outputs" }
            val input = inputs.firstOrNull { it.name == "y" } ?: inputs.last()
            // The context size comes from metadata "context_size" if that parses as an integer.
            // Otherwise it comes from the input's second dimension when positive, and otherwise it
            // is 2. The check below then rejects anything outside 1..16.
            val contextSize = metadata["context_size"]?.toIntOrNull() ?: input.sizes.getOrElse(1) { -1L }
                .takeIf { it > 0 }?.toInt() ?: 2
            require(contextSize in 1..16) { "context size $contextSize" }
            val outputName = outputNames.firstOrNull { it == "decoder_out" } ?: outputNames.last()
            return DecoderSpec(
                inputName = input.name,
                outputName = outputName,
                contextSize = contextSize,
                int32Input = input.type == ElementType.INT32
            )
        }
    }
}
