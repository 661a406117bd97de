package app.detect

/**
 * Adds a "phone:" entity for each phone match, keeping only a leading '+' and the digits;
 * a match at the start or at the end of [text] can be skipped.
 */
class PhoneTokenCollector(
    private val leadingZeroSkip: Boolean,
    private val atEndSkip: Boolean,
    private val text: String,
    private val tokens: ArrayList<EntityDetector.LocatedEntity>,
    private val baseIndex: Int,
) : (Int, Int, SmartClipDisposition) -> Unit {
    /**
     * matchStart and matchEnd index into [text]. The stored start is shifted by baseIndex into the
     * caller's coordinates.
     */
    override fun invoke(matchStart: Int, matchEnd: Int, disposition: SmartClipDisposition) {
        if (leadingZeroSkip && matchStart == 0) return
        if (atEndSkip && matchEnd == text.length) return
        val pasteValue = disposition.pasteValue
        tokens += EntityDetector.LocatedEntity(
            baseIndex + matchStart,
            "phone:" + buildString(pasteValue.length) {
                if (pasteValue.startsWith('+')) append('+')
                // Only ASCII digits are kept; any other character is dropped.
                for (digit in pasteValue) if (digit in '0'..'9') append(digit)
            },
            disposition,
        )
    }
}
