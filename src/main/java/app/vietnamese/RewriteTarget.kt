/*
 * Holds a text slice and its offsets; toString prints only the text's length.
 */
package app.vietnamese

data class RewriteTarget(val startOffset: Int, val endOffset: Int, val text: String) {
    init {
        // Start 3 and end 8 need a five-char text, else require throws IllegalArgumentException.
        require(startOffset >= 0 && endOffset - startOffset == text.length) { "offsets must span the text" }
    }

    override fun toString() = "RewriteTarget(startOffset=$startOffset, endOffset=$endOffset, text=<${text.length} chars>)"
}
