/*
 * Decides which clipboard items may be offered for pasting into the focused field. filterForEditor
 * first drops withheld-sensitive and empty items. It then builds the platform KeyListener that
 * matches the field's input class and checks each value twice: first with filterable's own
 * character rules, then by running it through that listener as an insertion at the cursor. A value
 * is kept only if the listener leaves it unchanged. SimpleSpanned and EmptySpanned supply the
 * span-free destination text that the listener reads.
 */
package app.clipboard

import android.os.Build
import android.text.InputFilter
import android.text.Spanned
import android.text.method.DateKeyListener
import android.text.method.DateTimeKeyListener
import android.text.method.DialerKeyListener
import android.text.method.DigitsKeyListener
import android.text.method.TimeKeyListener
import android.view.inputmethod.EditorInfo
import app.detect.ClipboardItemKind
import app.detect.SmartClipDisposition
import app.lorritec.keyboard.DigitsKeyListenerFactory

internal object ClipboardInputFilters {

    /**
     * Filters src to items compatible with dest, mirroring how an Android EditText rejects characters its
     * KeyListener does not accept. dest is the target EditorInfo (null when unknown; a plain-text class
     * means no constraint), existingStart/existingEnd the already-typed text before/after the insertion
     * point. Sensitive and empty items always drop.
     */
    fun filterForEditor(src: List<SmartClipDisposition>, dest: EditorInfo?, existingStart: CharSequence?, existingEnd: CharSequence?): List<SmartClipDisposition> {
        if (src.isEmpty()) return emptyList()
        // With no editor info there is no type to check, so only sensitive and empty items are
        // removed.
        if (dest == null) return src.filter { it.kind != ClipboardItemKind.SENSITIVE_WITHHELD && it.pasteValue.isNotEmpty() }
        // If building the listener throws a RuntimeException or LinkageError, the filter stays
        // null and items are judged by filterable alone.
        val filter: InputFilter? = try {
            when (dest.inputType and EditorInfo.TYPE_MASK_CLASS) {
                EditorInfo.TYPE_CLASS_NUMBER -> {
                    val sign = dest.inputType and EditorInfo.TYPE_NUMBER_FLAG_SIGNED != 0
                    val decimal = dest.inputType and EditorInfo.TYPE_NUMBER_FLAG_DECIMAL != 0
                    // On API 26 and later the listener comes from DigitsKeyListenerFactory with
                    // the same sign and decimal flags; older releases use the deprecated static
                    // getInstance.
                    if (Build.VERSION.SDK_INT >= 26) DigitsKeyListenerFactory.createDigitsKeyListener(sign, decimal)
                    else @Suppress("DEPRECATION") DigitsKeyListener.getInstance(sign, decimal)
                }
                EditorInfo.TYPE_CLASS_PHONE -> DialerKeyListener.getInstance()
                EditorInfo.TYPE_CLASS_DATETIME -> {
                    val loc = try {
                        // Only the first hint locale is used. An empty locale list, or a
                        // RuntimeException while reading it, leaves loc null.
                        dest.hintLocales?.takeIf { it.size() > 0 }?.get(0)
                    } catch (e: RuntimeException) {
                        null
                    }
                    // Datetime variations other than date, time and normal get no listener, and
                    // filterable rejects them anyway.
                    when (dest.inputType and EditorInfo.TYPE_MASK_VARIATION) {
                        EditorInfo.TYPE_DATETIME_VARIATION_DATE -> if (Build.VERSION.SDK_INT >= 26) DateKeyListener.getInstance(loc) else @Suppress("DEPRECATION") DateKeyListener.getInstance()
                        EditorInfo.TYPE_DATETIME_VARIATION_TIME -> if (Build.VERSION.SDK_INT >= 26) TimeKeyListener.getInstance(loc) else @Suppress("DEPRECATION") TimeKeyListener.getInstance()
                        EditorInfo.TYPE_DATETIME_VARIATION_NORMAL -> if (Build.VERSION.SDK_INT >= 26) DateTimeKeyListener.getInstance(loc) else @Suppress("DEPRECATION") DateTimeKeyListener.getInstance()
                        else -> null
                    }
                }
                else -> null
            }
        } catch (e: RuntimeException) {
            null
        } catch (e: LinkageError) {
            null
        }
        val inputType = dest.inputType
        return src.filter { it.kind != ClipboardItemKind.SENSITIVE_WITHHELD && it.pasteValue.isNotEmpty() }.filter { disposition ->
            val src = disposition.pasteValue
            if (!filterable(src, inputType, existingStart, existingEnd)) return@filter false
            if (src.isEmpty()) return@filter false
            if (filter != null) {
                try {
                    // This is the total length of the text before and after the cursor. Zero
                    // selects the shared EmptySpanned instead of building a string.
                    val dstStart = (existingStart?.length ?: 0) + (existingEnd?.length ?: 0)
                    // The listener sees the field's full existing text, so a sign or decimal point
                    // already typed can affect whether the pasted value is accepted.
                    val dst: Spanned = if (dstStart == 0) EmptySpanned else SimpleSpanned(StringBuilder(dstStart).apply {
                        if (existingStart != null) append(existingStart)
                        if (existingEnd != null) append(existingEnd)
                    }.toString())
                    // dstart equals dend at the cursor offset, which models a pure insertion that
                    // replaces nothing. A null result means the listener accepts the source as it
                    // is.
                    val filtered = filter.filter(src, 0, src.length, dst, (existingStart?.length ?: 0), (existingStart?.length ?: 0))
                    // Any rewrite by the listener, such as stripping a disallowed character,
                    // rejects the whole item rather than pasting a changed value. A
                    // RuntimeException thrown here falls through and the item is kept.
                    if (filtered != null && filtered.toString() != src) return@filter false
                } catch (e: RuntimeException) {
                }
            }
            true
        }
    }

    /**
     * Read-only text with no spans at all. Span queries report -1 or 0, getSpans returns an empty
     * array of the requested type, and nextSpanTransition returns limit, so there are never span
     * boundaries.
     */
    private class SimpleSpanned(private val text: String) : Spanned {
        override val length: Int get() = text.length

        override fun get(index: Int): Char = text[index]

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = text.subSequence(startIndex, endIndex)

        override fun toString(): String = text

        override fun <T> getSpans(start: Int, end: Int, type: Class<T>?): Array<T> = (java.lang.reflect.Array.newInstance(type ?: Any::class.java, 0) as Array<T>)

        override fun getSpanStart(tag: Any?): Int = -1

        override fun getSpanEnd(tag: Any?): Int = -1

        override fun getSpanFlags(tag: Any?): Int = 0

        override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>?): Int = limit
    }

    /**
     * Zero-length shared instance. Any index access throws, and only the empty range (0, 0) can be
     * taken as a subsequence.
     */
    private object EmptySpanned : Spanned {
        override val length: Int get() = 0

        override fun get(index: Int): Char = throw IndexOutOfBoundsException("EmptySpanned index=$index")

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = if (startIndex == 0 && endIndex == 0) "" else throw IndexOutOfBoundsException("EmptySpanned [$startIndex, $endIndex)")

        override fun toString(): String = ""

        override fun <T> getSpans(start: Int, end: Int, type: Class<T>?): Array<T> = (java.lang.reflect.Array.newInstance(type ?: Any::class.java, 0) as Array<T>)

        override fun getSpanStart(tag: Any?): Int = -1

        override fun getSpanEnd(tag: Any?): Int = -1

        override fun getSpanFlags(tag: Any?): Int = 0

        override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>?): Int = limit
    }

    /**
     * True when src could be entered into a field of inputType at the insertion point delimited
     * by existingStart/existingEnd: every character is type-legal and, for number, phone and
     * date/time fields, at least one digit is present. Date/time variations other than normal,
     * date and time accept nothing. Plain text and unknown classes accept anything.
     */
    private fun filterable(src: String, inputType: Int, existingStart: CharSequence?, existingEnd: CharSequence?): Boolean {
        // An empty value is rejected for every input class, including plain text.
        if (src.isEmpty()) return false
        return when (inputType and EditorInfo.TYPE_MASK_CLASS) {
            EditorInfo.TYPE_CLASS_NUMBER -> {
                var digits = 0
                val startEmpty = existingStart.isNullOrEmpty()
                val endsWithExponent = !existingEnd.isNullOrEmpty() && (existingEnd[0] == '-' || existingEnd[0] == '+')
                val sign = inputType and EditorInfo.TYPE_NUMBER_FLAG_SIGNED != 0
                val decimalAllowed = inputType and EditorInfo.TYPE_NUMBER_FLAG_DECIMAL != 0
                val hasSign = src[0] == '-' || src[0] == '+'
                // This condition reduces to rejecting the case where the field is signed, nothing
                // precedes the cursor, and the following text starts with '-' or '+'. For example,
                // pasting "5" before "-3" in such a field fails.
                if (!(sign && startEmpty && endsWithExponent) && (hasSign || !sign || !startEmpty || !endsWithExponent)) {
                    // A leading sign is accepted only in a signed field, with nothing before the
                    // cursor and no sign right after it. For example, "-12" is rejected when "3"
                    // already precedes the cursor.
                    if (hasSign && !(sign && startEmpty && !endsWithExponent)) return false
                    // If the existing text already holds a '.', any '.' in the value falls to the
                    // reject branch.
                    val startsDecimal = decimalAllowed && (existingStart?.contains('.') == true || existingEnd?.contains('.') == true)
                    var decimals = 0
                    // Scanning starts after a leading sign, so a sign in any later position is
                    // rejected.
                    for (i in (if (hasSign) 1 else 0) until src.length) {
                        val c = src[i]
                        when {
                            c in '0'..'9' -> digits++
                            decimalAllowed && c == '.' && !startsDecimal -> {
                                // A second decimal point fails immediately. For example, "1.2.3"
                                // is rejected at the second '.'.
                                if (++decimals > 1) return false
                            }
                            else -> return false
                        }
                    }
                    // At least one digit is required, so "." or "-" alone is refused.
                    digits > 0
                } else return false
            }
            EditorInfo.TYPE_CLASS_PHONE -> {
                var digits = 0
                for (c in src) {
                    when {
                        c in '0'..'9' -> digits++
                        c == '+' || c == '-' || c == '(' || c == ')' || c == '*' || c == '#' || c == ',' || c == ';' || c == ' ' || c == '.' || c == '/' -> {}
                        else -> return false
                    }
                }
                // Punctuation alone, such as "+()", fails because it contains no digits.
                digits > 0
            }
            EditorInfo.TYPE_CLASS_DATETIME -> {
                val dateOnly: Boolean
                val timeOnly: Boolean
                // The normal variation allows both the date and the time separator sets. For
                // example, "12/05 3:30pm" passes there, but in a date field the ':' rejects it.
                when (inputType and EditorInfo.TYPE_MASK_VARIATION) {
                    EditorInfo.TYPE_DATETIME_VARIATION_DATE -> {
                        dateOnly = true
                        timeOnly = false
                    }
                    EditorInfo.TYPE_DATETIME_VARIATION_TIME -> {
                        dateOnly = false
                        timeOnly = true
                    }
                    EditorInfo.TYPE_DATETIME_VARIATION_NORMAL -> {
                        dateOnly = true
                        timeOnly = true
                    }
                    else -> return false
                }
                var digits = 0
                for (c in src) {
                    when {
                        c in '0'..'9' -> digits++
                        dateOnly && (c == '/' || c == '-' || c == '.') -> {}
                        timeOnly && (c == ':' || c == ' ' || c == 'a' || c == 'p' || c == 'm' || c == 'A' || c == 'P' || c == 'M') -> {}
                        else -> return false
                    }
                }
                // A value made only of separators or am/pm letters is rejected.
                digits > 0
            }
            else -> true
        }
    }
}
