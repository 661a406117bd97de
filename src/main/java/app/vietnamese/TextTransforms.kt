package app.vietnamese

import app.emphasis.Options

/** Checks a model's rewrite of a text before the card offers it. */
object TextTransforms {
    /** The entity escapes that PromptBuilder.XML_ESCAPES puts into a prompt's text, back to their characters. */
    @JvmField
    val entityMap: Map<String, String> = mapOf("&amp;" to "&", "&lt;" to "<", "&gt;" to ">", "&#91;" to "[")

    /**
     * Accepts the trimmed output when it is non-empty, differs from the original and fits the
     * rewrite limit, with its word diff against the original.
     */
    fun applyRewrite(original: String, raw: String, mode: RewriteMode, options: Options): SpellResult {
        val output = raw.trim()
        if (output.isEmpty()) return SpellResult.Rejected(RejectionReason.EMPTY_OUTPUT)
        if (output == original.trim()) return SpellResult.Rejected(RejectionReason.UNCHANGED)
        if (!RewriteEligibility.isWithinLimit(output)) return SpellResult.Rejected(RejectionReason.TOO_LONG)
        val spans = TokenDiff.diff(original, output)
        return SpellResult.Accepted(output, spans, spans.count { it.op != DiffOp.UNCHANGED })
    }

    /** The text with surrounding whitespace trimmed and inner runs of whitespace made one space. */
    fun clean(text: String): String = text.trim().replace(Regex("\\s+"), " ")

    /** A run of whitespace. */
    @JvmField
    val pattern: Regex = Regex("\\s+")

    /** [text] trimmed, each inner run of whitespace made one space. */
    @JvmStatic
    fun transform(text: String): String = text.trim().replace(pattern, " ")

    /** One step of a text's transformation, as an indexed check over the steps gets it (DispatchingLambda's last kind). */
    class Step

    /** A text that an import could not take. */
    class ImportFailure(val text: String)

    /** [text] as it is compared: trimmed, inner whitespace made one space. */
    fun normalize(text: String): String = clean(text)
}
