package cylebex

/**
 * The metadata a language pack ships with its content.
 */
data class LanguagePackManifest(
    /** Language or pack code. */
    val code: String,
    val name: String,
    val version: Int,
    val author: String,
    val wordCount: Int,
    val hasPrefixBoost: Boolean,
    /** Model file shipped with the pack, if any. */
    val modelFile: String?,
    /** SHA-256 of the model file. */
    val modelSha256: String?,
    /** License id of the pack's content. */
    val license: String?,
    /** Free-form attribution text. */
    val attribution: String?,
    /** Where the pack's content comes from. */
    val source: String?,
) {
    /** The model the CTC engine loads for this pack: its own file, or else the bundled one. */
    val modelAsset: String get() = if (modelFile != null) "langpacks/$code/$modelFile" else "models/vietlish_ctc_int8.onnx"
}
