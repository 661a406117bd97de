/*
 * Derives an EncoderSpec from an encoder network's inputs, output names and metadata. It separates
 * the audio input, an optional length input and the recurrent state inputs, then pairs each state
 * input with the output that carries its next value. It also sizes every state buffer and fixes
 * the chunk geometry. Any shape it cannot use raises IllegalArgumentException.
 */
package app.asr

class EncoderSpec(
    val inputName: String,
    val lensName: String?,
    val outputName: String,
    val states: ArrayList<StateDescriptor>,
    val chunkLength: Int,
    val chunkShift: Int,
    val featureDim: Int
) {
    companion object {
        val lensInputNames = setOf("x_lens", "x_len", "x_length", "x_lengths")

        fun create(inputs: ArrayList<StateEntry>, outputNames: List<String>, metadata: Map<String, String>): EncoderSpec {
            require(inputs.isNotEmpty() && outputNames.isNotEmpty()) { "encoder has no inputs/outputs" }
            // Audio is the input named "x", else the first 3-D float input, else the last input.
            // Whichever is picked must still pass the [N, T, bins] float check.
            val audio = inputs.firstOrNull { it.name == "x" }
                ?: inputs.firstOrNull { it.type == ElementType.FLOAT && it.sizes.size == 3 }
                ?: inputs.last()
            require(audio.type == ElementType.FLOAT && audio.sizes.size == 3) {
                "input ${audio.name} is not [N, T, bins] float"
            }
            // Identity comparison keeps the audio entry out, even if it has a length-style name.
            // Every input that is neither audio nor length is treated as state.
            val lens = inputs.firstOrNull { it !== audio && it.name in lensInputNames }
            val stateInputs = inputs.filter { it !== audio && it !== lens }
            val outputName = outputNames.firstOrNull { it == "encoder_out" } ?: outputNames.last()
            val stateOutputs = outputNames.filter { it != outputName }.toMutableList()
            // Names are removed from this set once matched, so two state inputs can never claim
            // the same output.
            val stateKeys = stateOutputs.toMutableSet()
            // Match each state input to an output by common naming conventions
            val matchedOutputs = stateInputs.map { input ->
                listOf("new_${input.name}", "${input.name}_out", "next_${input.name}", "out_${input.name}")
                    .firstOrNull { it in stateKeys }
                    ?.also { stateKeys -= it }
            }
            // If every state input matched by name, that pairing is used. Otherwise, when the
            // counts are equal, outputs are paired by position. An empty state list passes the
            // first branch.
            val ordered = if (matchedOutputs.all { it != null }) {
                matchedOutputs.map { it!! }
            } else if (stateOutputs.size == stateInputs.size) {
                stateOutputs
            } else {
                val missing = matchedOutputs.indexOfFirst { it == null }
                throw IllegalArgumentException("encoder state ${stateInputs[missing].name} has no matching output")
            }

            var totalBytes = 0L
            val states = stateInputs.mapIndexedTo(ArrayList(stateInputs.size)) { index, input ->
                require(input.type != ElementType.OTHER) { "state ${input.name} has an unsupported type" }
                val dynamic = input.sizes.count { it < 0 }
                require(dynamic <= 1) { "cannot size state ${input.name}: $dynamic dynamic dimensions" }

                // A single dynamic dimension is sized as 1. For example, [-1, 2, 512] gives 1024
                // elements.
                val sizes = LongArray(input.sizes.size) { if (input.sizes[it] < 0) 1L else input.sizes[it] }
                val count = sizes.fold(1L) { total, d ->
                    require(d > 0) { "state ${input.name} has invalid dimension $d" }
                    // The bound is checked before multiplying, so the running product never
                    // exceeds Int.MAX_VALUE and the later toInt() is exact.
                    require(total <= Int.MAX_VALUE / d) { "state ${input.name} shape overflows element count" }
                    total * d
                }
                val state = StateDescriptor(input.name, ordered[index], sizes, input.type, count.toInt())
                totalBytes = try {
                    // The running byte total across all states is capped at 64 MiB (67108864). The
                    // cap is checked after each state is added, so the error reports the first
                    // state that crosses it.
                    Math.addExact(totalBytes, state.byteSize)
                } catch (e: ArithmeticException) {
                    throw IllegalArgumentException("total encoder state bytes overflow")
                }
                require(totalBytes <= 67108864L) {
                    "total encoder state bytes $totalBytes exceed limit 67108864"
                }
                state
            }

            val shape = audio.sizes
            val declaredChunk = shape[1].takeIf { it > 0 }
            require(declaredChunk == null || declaredChunk <= 4096) { "implausible chunk T=$declaredChunk" }
            val declaredFeatures = shape[2].takeIf { it > 0 }
            require(declaredFeatures == null || declaredFeatures <= 256) {
                "implausible feature dim $declaredFeatures"
            }
            // The declared time dimension wins when positive. Otherwise metadata "T" is used, and
            // otherwise 77.
            val chunkLength = declaredChunk?.toInt()
                ?: metadata["T"]?.toIntOrNull() ?: 77
            val featureDim = declaredFeatures?.toInt() ?: 80
            // Without "decode_chunk_len", the shift is 13 frames shorter than the chunk: 77 gives
            // 64. A chunk of 13 or fewer frames shifts by its full length.
            val chunkShift = metadata["decode_chunk_len"]?.toIntOrNull()
                ?: if (chunkLength > 13) chunkLength - 13 else chunkLength
            require(chunkLength in 1..4096 && chunkShift in 1..chunkLength) {
                "implausible chunk T=$chunkLength step=$chunkShift"
            }
            require(featureDim in 3..256) { "implausible feature dim $featureDim" }

            return EncoderSpec(
                audio.name,
                lens?.name,
                outputName,
                states,
                chunkLength,
                chunkShift,
                featureDim
            )
        }
    }
}
