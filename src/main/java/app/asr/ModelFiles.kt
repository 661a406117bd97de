/*
 * Checks a collection of file names for the encoder, decoder and joiner models and tokens.txt, and
 * picks one file per model when several names match.
 */
package app.asr

object ModelFiles {
    val necessaryModelCodes = listOf("encoder", "decoder", "joiner")

    object ModelLocator {

        fun findModelFiles(names: Collection<String>): List<String> {
            // The result lists what is missing, as a name pattern per model plus tokens.txt; an
            // empty list means every required file is present.
            val missingModels = necessaryModelCodes.filter { findModelFile(names, it) == null }
            return missingModels.map { "$it*.onnx" }  +
                    if ("tokens.txt" in names) { emptyList() } else {
                        listOf("tokens.txt")
                    }
            }

        fun findModelFile(names: Collection<String>, code: String): String? {
            val pattern = Regex("^$code[a-z0-9._-]*\\.(onnx|ort)$")
            // Longer names win. At equal length a .int8. name beats other .onnx names, which beat
            // .ort. Matching uses the lowercased name, but the original name is returned.
            return names.filter { pattern.matches(it.lowercase()) }.sortedWith(
                compareBy(
                { -it.length },
                { -when {
                    it.endsWith(".ort") -> 0
                    ".int8." !in it     -> 1
                    else                -> 2
                }}
            )).firstOrNull()
        }
    }
}
