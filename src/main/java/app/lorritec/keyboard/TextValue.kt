/*
 * Wraps a string whose equality and hash depend only on its text, so equal-text instances match as
 * map keys.
 */
package app.lorritec.keyboard

/**
 * A plain text value.
 */
class TextValue(val text: String) {
    override fun toString() = "Text(text=$text)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextValue) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }
}
